/*
 * Supplies rows for a ListView of files and folders. Each row highlights the current search
 * keyword in the name and picks a visual from the file extension. Media, APKs, audio, folders and
 * unknown files get an image tile; document types get a colored text badge. Each row also shows a
 * size/time line and a checkbox. Callers must hand over the data with setList first, then drive
 * selection through the public selectMap and checkbox visibility through setShowIcon. The adapter
 * reads both only when a row is rebuilt, so callers refresh the list after changing them.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.FileInfo;
import com.eldatix.clean.util.ApkImageLoader;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileOperationUtils;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.TextUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class CleanRootFileAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    // 所有需要显示的数据
    List<FileInfo> list;
    /**
     * Whether rows show their checkbox. getView reads it only when a row is rebuilt, so callers
     * refresh the list after toggling it.
     */
    private boolean isShowIcon = false;
    /**
     * Selected rows keyed by list position; only key presence is read here. The entries are not
     * remapped when setList swaps the list, so a key points at whatever file now sits at that
     * index.
     */
    public HashMap<Integer, Integer> selectMap = new HashMap<Integer, Integer>();

    public CleanRootFileAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);

    }

    /**
     * Keeps the caller's list reference as given and does not notify the view. Callers must call
     * notifyDataSetChanged after replacing or changing the list.
     */
    public void setList(List<FileInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows so the ListView asks for no views; getItem and getView
        // assume the list is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay attached to a file when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflates a row and caches its child views only when no recycled view is offered;
        // otherwise it reuses the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.clean_rootpath_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(com.seldeno.next.R.id.icon);
            viewHolder.rl_file_item = (RelativeLayout) convertView.findViewById(R.id.rl_file_item);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.size = (TextView) convertView.findViewById(R.id.desc);
            viewHolder.rl_icon = (RelativeLayout) convertView.findViewById(R.id.rl_icon);
            viewHolder.rl_icons = (RelativeLayout) convertView.findViewById(R.id.rl_icons);
            viewHolder.rl_clean_textcolor = (RelativeLayout) convertView.findViewById(R.id.rl_clean_textcolor);
            viewHolder.rl_clean_file = (RelativeLayout) convertView.findViewById(R.id.rl_clean_file);
            viewHolder.tv_clean_uninstall_icon = (TextView) convertView.findViewById(R.id.tv_clean_uninstall_icon);
            viewHolder.lineOnClick = (RelativeLayout) convertView.findViewById(R.id.lineOnClick);
            viewHolder.imgOnClick = (ImageView) convertView.findViewById(R.id.imgOnClick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Clears any tag carried over from the view's previous row before this row's icon is set.
        viewHolder.icon.setTag(null);
        FileInfo f = list.get(position);
        String filename = f.name;
        // Matching is case-insensitive but the span covers the original text. With the name
        // "Report.PDF" and the keyword "pdf", findIndex is 7 and the end is 10, so "PDF" is
        // colored. Only the first match is highlighted.
        String keyword = FileOperationUtils.KEY;
        int findIndex = filename.toLowerCase().indexOf(keyword.toLowerCase());
        if (findIndex > -1) {
            int highlightIndexEnd = keyword.length() + findIndex;
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(f.name);
            ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getResources().getColor(R.color.clean_theme_color));
            ssbuilder.setSpan(fcs, findIndex, highlightIndexEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.name.setText(ssbuilder);
        } else
            viewHolder.name.setText(filename);
        final FileInfo item = list.get(position);
        File file = new File(item.getPath());
        // Extension tests below use endsWith on this suffix and are case-sensitive. The order
        // decides overlaps: ".mp4" passes this first video test, so the later audio test never
        // sees it.
        String ext = getFileEXT(item.name);

        if (ext.endsWith(".avi") || ext.endsWith(".mp4") || ext.endsWith(".wmv") || ext.endsWith(".3gp") || ext.endsWith(".flv")) {
            try {
                // Sets the tile to transparent so the thumbnail is not drawn on a colored square.
                // The cast is guarded because the background may not be a GradientDrawable, in
                // which case the color is left alone.
                GradientDrawable drawable = (GradientDrawable) viewHolder.rl_icon.getBackground();
                drawable.setColor(0x00000000);// 设置背景填充色
            } catch (ClassCastException e) {
            }
            Log.e("数据", "这个位置是       视频");
            viewHolder.rl_icons.setVisibility(View.VISIBLE);
            showPIC(viewHolder.rl_icons, viewHolder.rl_clean_file);
            //视频  拿第一帧
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            // setDataSource throws IllegalArgumentException for paths it cannot open. Being a
            // RuntimeException, it lands in the catch, which shows the default icon.
            try {
                media.setDataSource(item.getPath());

                Drawable bmd = AppUtil.bitmapToDrawable(media.getFrameAtTime());
                viewHolder.icon.setImageDrawable(bmd);
            } catch (RuntimeException e) {
                viewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clean_default));
            } finally {
                // release frees the retriever's native resources even when extraction failed; any
                // error from release itself is ignored.
                try {
                    media.release();
                } catch (Exception e) {
                }
            }
        } else if (ext.endsWith(".png") || ext.endsWith(".jpg") || ext.endsWith(".jpeg")
                || ext.endsWith(".gif") || ext.endsWith(".svg") || ext.endsWith(".psd") ||
                ext.endsWith(".raw") || ext.endsWith(".webp") || ext.endsWith(".bmp") ||
                ext.endsWith(".tiff") || ext.endsWith(".tga") || ext.endsWith(".wmf")) {
            Log.e("数据", "这个位置是     图片");

            try {
                GradientDrawable drawable = (GradientDrawable) viewHolder.rl_icon.getBackground();
                drawable.setColor(0x00000000);// 设置背景填充色
            } catch (ClassCastException e) {
            }
            showPIC(viewHolder.rl_icons, viewHolder.rl_clean_file);
            // Images are handed to ImageHelper with the file path and no placeholder.
            ImageHelper.displayImageWithNoDefalutPicId(viewHolder.icon, item.getPath(), mContext);
        } else if (ext.endsWith(".apk")) {
            try {
                GradientDrawable drawable = (GradientDrawable) viewHolder.rl_icon.getBackground();
                drawable.setColor(0x00000000);// 设置背景填充色
            } catch (ClassCastException e) {
            }
            showPIC(viewHolder.rl_icons, viewHolder.rl_clean_file);
            if (f.name.contains(".")) {
                PackageInfo packageInfo = CleanAppApplication.getPm().getPackageArchiveInfo(item.getPath(),
                        PackageManager.GET_ACTIVITIES);
                final String packageName = packageInfo != null ? packageInfo.packageName : null;

                // The APK's icon is loaded by ApkImageLoader from the archive path.
                ApkImageLoader.getInstance().displayImage(list.get(position).getPath(), viewHolder.icon);

            }
        } else if (ext.endsWith(".mp3") || ext.endsWith(".mp4") || ext.endsWith(".wav")
                || ext.endsWith(".wma") || ext.endsWith(".amr")) {
            //音频
            showPIC(viewHolder.rl_icons, viewHolder.rl_clean_file);
            try {
                GradientDrawable drawable = (GradientDrawable) viewHolder.rl_icon.getBackground();
                // Audio and folders, unlike thumbnails, keep a colored tile behind a fixed icon.
                drawable.setColor(mContext.getResources().getColor(R.color.color_music));// 设置背景填充色
            } catch (ClassCastException e) {

            }

            viewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clean_music));
        } else if (file.isDirectory()) {
            //文件夹
            try {
                // Directories are recognized only after every extension test fails, so a folder
                // named like "album.jpg" is drawn as an image.
                GradientDrawable drawable = (GradientDrawable) viewHolder.rl_icon.getBackground();
                drawable.setColor(mContext.getResources().getColor(R.color.color_file));// 设置背景填充色
            } catch (ClassCastException e) {

            }
            showPIC(viewHolder.rl_icons, viewHolder.rl_clean_file);

            viewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clean_file_pic));
        } else {//默认是文件
            // Document types switch to the text badge through showWrite. The badge text names the
            // type, its background takes a per-type color and the label is white.
            if (ext.endsWith(".doc")) {
                viewHolder.tv_clean_uninstall_icon.setText("DOC");
                showWrite(viewHolder.rl_icons, viewHolder.rl_clean_file);
                try {
                    GradientDrawable drawable = (GradientDrawable) viewHolder.rl_clean_textcolor.getBackground();
                    drawable.setColor(mContext.getResources().getColor(R.color.clean_doc));// 设置背景填充色
                } catch (ClassCastException e) {
                }
                viewHolder.tv_clean_uninstall_icon.setTextColor(mContext.getResources().getColor(com.seldeno.next.R.color.white));

            } else if (ext.endsWith(".pdf")) {
                showWrite(viewHolder.rl_icons, viewHolder.rl_clean_file);

                viewHolder.tv_clean_uninstall_icon.setText("PDF");
                try {
                    GradientDrawable drawable = (GradientDrawable) viewHolder.rl_clean_textcolor.getBackground();
                    drawable.setColor(mContext.getResources().getColor(R.color.clean_pdf));// 设置背景填充色
                } catch (ClassCastException e) {
                }
                viewHolder.tv_clean_uninstall_icon.setTextColor(mContext.getResources().getColor(com.seldeno.next.R.color.white));

            } else if (ext.endsWith(".ppt")) {
                showWrite(viewHolder.rl_icons, viewHolder.rl_clean_file);

                viewHolder.tv_clean_uninstall_icon.setText("PPT");
                try {
                    GradientDrawable drawable = (GradientDrawable) viewHolder.rl_clean_textcolor.getBackground();
                    drawable.setColor(mContext.getResources().getColor(R.color.clean_ppt));// 设置背景填充色
                } catch (ClassCastException e) {
                }
                viewHolder.tv_clean_uninstall_icon.setTextColor(mContext.getResources().getColor(com.seldeno.next.R.color.white));

            } else if (ext.endsWith(".xls")) {
                viewHolder.tv_clean_uninstall_icon.setText("XLS");
                showWrite(viewHolder.rl_icons, viewHolder.rl_clean_file);
                try {
                    GradientDrawable drawable = (GradientDrawable) viewHolder.rl_clean_textcolor.getBackground();
                    drawable.setColor(mContext.getResources().getColor(R.color.clean_xls));// 设置背景填充色
                } catch (ClassCastException e) {
                }
                viewHolder.tv_clean_uninstall_icon.setTextColor(mContext.getResources().getColor(com.seldeno.next.R.color.white));

            } else if (ext.endsWith(".txt")) {
                showWrite(viewHolder.rl_icons, viewHolder.rl_clean_file);

                viewHolder.rl_clean_file.setVisibility(View.VISIBLE);
                try {
                    GradientDrawable drawable = (GradientDrawable) viewHolder.rl_clean_textcolor.getBackground();
                    drawable.setColor(mContext.getResources().getColor(R.color.clean_txt));// 设置背景填充色
                } catch (ClassCastException e) {
                }
                viewHolder.tv_clean_uninstall_icon.setTextColor(mContext.getResources().getColor(com.seldeno.next.R.color.white));
                viewHolder.tv_clean_uninstall_icon.setText("TXT");
            } else {
                // Anything unmatched gets the default file icon on the default-colored tile.
                try {
                    GradientDrawable drawable = (GradientDrawable) viewHolder.rl_icon.getBackground();
                    drawable.setColor(mContext.getResources().getColor(R.color.color_default));// 设置背景填充色
                } catch (ClassCastException e) {

                }
                showPIC(viewHolder.rl_icons, viewHolder.rl_clean_file);
                viewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clean_default));
            }
        }
        String size = "";
        // A non-empty item.size is put before the formatted size and time, separated by two
        // spaces. Otherwise only the formatted total size and time are shown.
        if (!TextUtil.isEmpty(item.size)) {
            size = AppUtil.formetSizeThreeNumber(item.getAllSize());
            viewHolder.size.setText(item.size + "  " + size + " " + item.time);
        } else {
            size = AppUtil.formetSizeThreeNumber(item.getAllSize());
            viewHolder.size.setText(size + " " + item.time);
        }

        // The checkbox image follows selectMap on every bind, so a recycled row cannot keep a
        // previous row's checked state.
        if (selectMap.containsKey(position)) {
            viewHolder.imgOnClick.setImageResource(R.drawable.checkbox_checked);
        } else {
            viewHolder.imgOnClick.setImageResource(R.drawable.checkbox_unchecked);

        }
        // Visibility is applied on every bind, so rows follow isShowIcon once the list is
        // refreshed.
        if (isShowIcon()) {
            viewHolder.imgOnClick.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgOnClick.setVisibility(View.GONE);

        }
        return convertView;
    }

    /**
     * Shows the text badge in place of the icon area. INVISIBLE, unlike GONE, keeps the hidden
     * container's space in the layout.
     */
    private void showWrite(RelativeLayout rl_icons, RelativeLayout rl_clean_file) {
        rl_icons.setVisibility(View.INVISIBLE);
        rl_clean_file.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of showWrite: shows the icon area and keeps the badge's space while it is
     * hidden.
     */
    private void showPIC(RelativeLayout rl_icons, RelativeLayout rl_clean_file) {
        rl_icons.setVisibility(View.VISIBLE);
        rl_clean_file.setVisibility(View.INVISIBLE);

    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    public class ViewHolder {
        ImageView icon;
        RelativeLayout rl_file_item;
        TextView name;
        TextView size;
        RelativeLayout rl_icon;
        RelativeLayout rl_icons;
        RelativeLayout rl_clean_textcolor;
        RelativeLayout rl_clean_file;
        TextView tv_clean_uninstall_icon;
        RelativeLayout lineOnClick;
        ImageView imgOnClick;
    }

    /**
     * Returns the suffix from the last dot, dot included. "report.final.PDF" gives ".PDF", which
     * matches none of the lowercase tests; "README" gives "". A null name throws
     * NullPointerException.
     */
    public static String getFileEXT(String fileName) {
        return fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(
                ".")) : "";
    }

    public boolean isShowIcon() {
        return isShowIcon;
    }

    public void setShowIcon(boolean isShowIcon) {
        this.isShowIcon = isShowIcon;
    }
}
