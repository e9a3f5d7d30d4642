/*
 * Binds a flat list of multi-type entities to a RecyclerView. There are header rows, grid rows
 * with up to four image or video thumbnails, and list rows with up to four files showing icon,
 * name, time and size. The base adapter picks each row's layout from the entity's item type, using
 * the mapping registered in the constructor, then calls convert, which forwards to bindHolder.
 * bindHolder switches on the view type and fills each of the four slots in its own try block, so a
 * missing or broken entry hides only that slot. Thumbnails go through displayImage, which loads
 * local files with Glide using the stored context.
 */
package com.eldatix.clean.wxclean;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.entity.CleanWxFourItemInfo;
import com.eldatix.clean.entity.CleanWxHeadInfo;
import com.eldatix.clean.entity.CleanWxItemInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CleanWxpicListExpandableItemAdapter extends BaseMultiItemQuickAdapter {
	/**
	 * Passed only to displayImage as the Glide context, and held for the adapter's whole lifetime.
	 */
	private Context context;
	/**
	 * Text placed before the total count in header rows; with prefix "P" and a total of 12 the
	 * header reads "P12项".
	 */
	private String headPrefix;

	public CleanWxpicListExpandableItemAdapter(Context context, List<MultiItemEntity> data, String headPrefix) {
		super(data);
		// Entities whose getItemType returns 1, 11 or 12 get the header, picture grid or file list
		// layout, and bindHolder's switch uses the same three numbers, so adding a type means
		// changing both places.
		addItemType(1, R.layout.item_wx_list_head);
		addItemType(11, R.layout.item_clean_wx_item_pic);
		addItemType(12, R.layout.item_clean_wx_item_list);

		this.context = context;
		this.headPrefix = headPrefix;

		// Stable ids are declared, and getItemId below supplies the adapter position as each row's
		// id.
		setHasStableIds(true);
	}


	@Override
	public long getItemId(int position) {
		// The id is the row's position, so an id stays tied to a position rather than to an entity
		// when rows are inserted or removed.
		return position;
	}

	@Override
	protected void convert(BaseViewHolder helper, Object item) {
		// The adapter extends the raw base type, so items arrive as Object and are cast here;
		// every element of the data list must implement MultiItemEntity or this cast throws
		// ClassCastException.
		bindHolder(helper, (MultiItemEntity) item);
	}

	protected void bindHolder(BaseViewHolder holder, MultiItemEntity item) {
		// The holder's view type came from the entity's getItemType; a type with no case here
		// leaves the recycled holder exactly as it was last bound.
		switch (holder.getItemViewType()) {
			case 1:
				// In this library setGone(id, true) shows a view and setGone(id, false) removes it
				// from layout, so the first row hides both hint views and every later header shows
				// them.
				if(holder.getLayoutPosition()==0){
					holder.setGone(R.id.v_hint_white, false).setGone(R.id.v_hint_gay, false);
				}else {
					holder.setGone(R.id.v_hint_white,true).setGone(R.id.v_hint_gay,true);
				}
				// Text and check state are set only when the entity really is a CleanWxHeadInfo;
				// any other type-1 entity gets the hint handling above but keeps what the recycled
				// view last displayed.
				if (item instanceof CleanWxHeadInfo) {
					CleanWxHeadInfo bean = (CleanWxHeadInfo) item;
					// The header checkbox is a child click target, so the adapter's child-click
					// listener receives its taps; the shown state is read from the entity, so that
					// listener must update the entity and refresh the row for the box to change.
					holder
							.setChecked(R.id.cb_big_app_header_check, bean.isChecked())
							.setText(R.id.tv_big_header_name, this.headPrefix + bean.getTotalNum() + "项")
							.addOnClickListener(R.id.cb_big_app_header_check)
							.setText(R.id.tv_big_header_days, bean.getStringDay());
				}
				break;
			case 11:
				//微信列表大图
				if (item instanceof CleanWxFourItemInfo) {
					CleanWxFourItemInfo entity = (CleanWxFourItemInfo) item;
					// get(0) throws IndexOutOfBoundsException when the list is empty, and the
					// catch makes the slot invisible; setVisible(false) keeps its space, so a
					// short row leaves blank cells instead of shifting the other thumbnails. Any
					// other exception in the block, such as a null file, hides the slot the same
					// way.
					try {
						CleanWxItemInfo itemInfo_1 = entity.getFourItem().get(0);
						holder
								.setVisible(R.id.rl_all_1, true)
								;
						// An entry counts as a video when its file type is 6, its path ends with
						// .mp4, or its type is 4 and its path contains sight_; only such entries
						// show the video label area.
						if (itemInfo_1.getFileType() == 6 || itemInfo_1.getFile().getAbsolutePath().endsWith(".mp4") || (itemInfo_1.getFileType() == 4 && itemInfo_1.getFile().getAbsolutePath().contains("sight_")) ) {
							holder
									.setGone(R.id.rl_wx_video_text_1, true);
							// A checked video shows the background overlay and its formatted size;
							// unchecked, the overlay is removed and the label cleared so a
							// recycled view does not keep an earlier size.
							if (itemInfo_1.isChecked()) {
								holder.setGone(R.id.v_item_video_bg_1, true).setText(R.id.tv_wx_video_text_1, AppUtil.formetFileSize(itemInfo_1.getFileSize(), false));
							} else {
								holder.setGone(R.id.v_item_video_bg_1, false).setText(R.id.tv_wx_video_text_1, "");
							}
						} else {
							// Non-video entries remove both the overlay and the video label, which
							// a recycled holder may still show from a previous video.
							holder
									.setGone(R.id.v_item_video_bg_1, false)
									.setGone(R.id.rl_wx_video_text_1, false);
						}
						// The whole cell and its checkbox both report child clicks; the check mark
						// image follows the entity's flag, so a selection change shows only after
						// the entity is updated and the row rebound.
						holder
								.setChecked(R.id.cb_item_check_1, itemInfo_1.isChecked())
								.setVisible(R.id.iv_photo_checked_1, itemInfo_1.isChecked())
								.addOnClickListener(R.id.rl_all_1)
								.addOnClickListener(R.id.cb_item_check_1)
								;
						ImageView imageView = holder.getView(R.id.iv_photo_mouth_1);
						String imgUri = "file://" + itemInfo_1.getFile().getAbsolutePath();
						displayImage(imageView, imgUri, context);
					}catch (Exception e){
						holder
								.setVisible(R.id.rl_all_1, false)
								;
					}
					try {
						// Slots 2 to 4 repeat slot 1 with get(1) to get(3) and their own numbered
						// view ids, so a change to one slot's logic has to be copied to the
						// others.
						CleanWxItemInfo itemInfo_2 = entity.getFourItem().get(1);
						holder
								.setVisible(R.id.rl_all_2, true)
								;
						if (itemInfo_2.getFileType() == 6 || itemInfo_2.getFile().getAbsolutePath().endsWith(".mp4") || (itemInfo_2.getFileType() == 4 && itemInfo_2.getFile().getAbsolutePath().contains("sight_")) ) {
							holder
									.setGone(R.id.rl_wx_video_text_2, true);
							if (itemInfo_2.isChecked()) {
								holder
										.setGone(R.id.v_item_video_bg_2, true)
										.setText(R.id.tv_wx_video_text_2, AppUtil.formetFileSize(itemInfo_2.getFileSize(), false));
							} else {
								holder
										.setGone(R.id.v_item_video_bg_2, false)
										.setText(R.id.tv_wx_video_text_2, "");
							}
						} else {
							holder
									.setGone(R.id.v_item_video_bg_2, false)
									.setGone(R.id.rl_wx_video_text_2, false);
						}
						ImageView imageView = holder.getView(R.id.iv_photo_mouth_2);
						String imgUri = "file://" + itemInfo_2.getFile().getAbsolutePath();
						displayImage(imageView, imgUri, context);

						holder
								.setChecked(R.id.cb_item_check_2, itemInfo_2.isChecked())
								.setVisible(R.id.iv_photo_checked_2, itemInfo_2.isChecked())
								.addOnClickListener(R.id.rl_all_2)
								.addOnClickListener(R.id.cb_item_check_2);
					}catch (Exception e){
						holder
								.setVisible(R.id.rl_all_2, false)
								;
					}
					try {
						CleanWxItemInfo itemInfo_3 = entity.getFourItem().get(2);
						holder
								.setVisible(R.id.rl_all_3, true);
						if (itemInfo_3.getFileType() == 6 || itemInfo_3.getFile().getAbsolutePath().endsWith(".mp4") || (itemInfo_3.getFileType() == 4 && itemInfo_3.getFile().getAbsolutePath().contains("sight_")) ) {
							holder
									.setGone(R.id.rl_wx_video_text_3, true);
							if (itemInfo_3.isChecked()) {
								holder
										.setGone(R.id.v_item_video_bg_3, true)
										.setText(R.id.tv_wx_video_text_3, AppUtil.formetFileSize(itemInfo_3.getFileSize(), false));
							} else {
								holder
										.setGone(R.id.v_item_video_bg_3, false)
										.setText(R.id.tv_wx_video_text_3, "");
							}
						} else {
							holder
									.setGone(R.id.v_item_video_bg_3, false)
									.setGone(R.id.rl_wx_video_text_3, false);
						}
						ImageView imageView = holder.getView(R.id.iv_photo_mouth_3);
						String imgUri = "file://" + itemInfo_3.getFile().getAbsolutePath();
						displayImage(imageView, imgUri, context);
						holder
								.setChecked(R.id.cb_item_check_3, itemInfo_3.isChecked())
								.setVisible(R.id.iv_photo_checked_3, itemInfo_3.isChecked())
								.addOnClickListener(R.id.rl_all_3)
								.addOnClickListener(R.id.cb_item_check_3);
					}catch (Exception e){
						holder
								.setVisible(R.id.rl_all_3, false)
								;
					}
					try {
						CleanWxItemInfo itemInfo_4 = entity.getFourItem().get(3);
						holder
								.setVisible(R.id.rl_all_4, true);
						if (itemInfo_4.getFileType() == 6 || itemInfo_4.getFile().getAbsolutePath().endsWith(".mp4") || (itemInfo_4.getFileType() == 4 && itemInfo_4.getFile().getAbsolutePath().contains("sight_")) ) {
							holder
									.setGone(R.id.rl_wx_video_text_4, true);
							if (itemInfo_4.isChecked()) {
								holder
										.setGone(R.id.v_item_video_bg_4, true)
										.setText(R.id.tv_wx_video_text_4, AppUtil.formetFileSize(itemInfo_4.getFileSize(), false));
							} else {
								holder
										.setGone(R.id.v_item_video_bg_4, false)
										.setText(R.id.tv_wx_video_text_4, "");
							}
						} else {
							holder
									.setGone(R.id.v_item_video_bg_4, false)
									.setGone(R.id.rl_wx_video_text_4, false);
						}
						ImageView imageView = holder.getView(R.id.iv_photo_mouth_4);
						String imgUri = "file://" + itemInfo_4.getFile().getAbsolutePath();
						displayImage(imageView, imgUri, context);
						holder
								.setChecked(R.id.cb_item_check_4, itemInfo_4.isChecked())
								.setVisible(R.id.iv_photo_checked_4, itemInfo_4.isChecked())
								.addOnClickListener(R.id.rl_all_4)
								.addOnClickListener(R.id.cb_item_check_4);
					}catch (Exception e){
						holder
								.setVisible(R.id.rl_all_4, false)
								;
					}
				}
				break;
			case 12:
				//微信文件列表
				if (item instanceof CleanWxFourItemInfo) {

					CleanWxFourItemInfo cleanWxFourItemInfo = (CleanWxFourItemInfo) item;
					// File rows hide a missing slot with setGone, so it collapses instead of
					// leaving a gap as in the picture grid.
					try {
						CleanWxItemInfo itemInfo_1 = cleanWxFourItemInfo.getFourItem().get(0);
						//类型为8是语音文件，图标特殊化
						if (itemInfo_1.getFileType() == 8) {
							holder
									.setGone(R.id.iv_trash_appicon_1, true)
									.setGone(R.id.tv_file_extension_1, false)
									.setImageResource(R.id.iv_trash_appicon_1, R.drawable.clean_wechat_audio_icon);
						}else {
							// Other types get an icon chosen by FileUtils.showIconByFile from the
							// file; both branches show the icon view and remove the extension
							// text.
							holder
									.setGone(R.id.iv_trash_appicon_1, true)
									.setGone(R.id.tv_file_extension_1, false)
							;
							ImageView imageView = holder.getView(R.id.iv_trash_appicon_1);
							FileUtils.showIconByFile(imageView,itemInfo_1.getFile());
						}
						// The pattern ahh:mm puts the AM/PM marker first and uses a 12-hour clock
						// in the default locale, so a file changed at 14:05 shows as PM02:05 in an
						// English locale. File.lastModified returns 0 for a missing file, which
						// formats the epoch instead of throwing. A new formatter is built for
						// every slot on every bind.
						holder
								.setGone(R.id.rl_all_1, true)
								.setText(R.id.tv_appname_1, itemInfo_1.getFile().getName())
								.setText(R.id.tv_desc_1, new SimpleDateFormat("ahh:mm").format(new Date(itemInfo_1.getFile().lastModified())))
								.setText(R.id.tv_trash_size_1, AppUtil.formetFileSize(itemInfo_1.getFileSize(), false))
								.setChecked(R.id.cb_app_check_1, itemInfo_1.isChecked())
								.addOnClickListener(R.id.rl_all_1)
								.addOnClickListener(R.id.cb_app_check_1)
						;
					}catch (Exception e){
						holder
								.setGone(R.id.rl_all_1,false)
								;
					}
					try {
						CleanWxItemInfo itemInfo_2 = cleanWxFourItemInfo.getFourItem().get(1);
						if (itemInfo_2.getFileType() == 8) {
							holder
									.setGone(R.id.iv_trash_appicon_2, true)
									.setGone(R.id.tv_file_extension_2, false)
									.setImageResource(R.id.iv_trash_appicon_2, R.drawable.clean_wechat_audio_icon);
						}else {
							holder
									.setGone(R.id.iv_trash_appicon_2, true)
									.setGone(R.id.tv_file_extension_2, false)
							;
							ImageView imageView = holder.getView(R.id.iv_trash_appicon_2);
							FileUtils.showIconByFile(imageView,itemInfo_2.getFile());
						}
						holder
								.setGone(R.id.rl_all_2, true)
								.setText(R.id.tv_appname_2, itemInfo_2.getFile().getName())
								.setText(R.id.tv_desc_2, new SimpleDateFormat("ahh:mm").format(new Date(itemInfo_2.getFile().lastModified())))
								.setText(R.id.tv_trash_size_2, AppUtil.formetFileSize(itemInfo_2.getFileSize(), false))
								.setChecked(R.id.cb_app_check_2, itemInfo_2.isChecked())
								.addOnClickListener(R.id.rl_all_2)
								.addOnClickListener(R.id.cb_app_check_2);
					}catch (Exception e){
						holder
								.setGone(R.id.rl_all_2,false);
					}
					try {
						CleanWxItemInfo itemInfo_3 = cleanWxFourItemInfo.getFourItem().get(2);
						if (itemInfo_3.getFileType() == 8) {
							holder
									.setGone(R.id.iv_trash_appicon_3, true)
									.setGone(R.id.tv_file_extension_3, false)
									.setImageResource(R.id.iv_trash_appicon_3, R.drawable.clean_wechat_audio_icon);
						}else {
							holder
									.setGone(R.id.iv_trash_appicon_3, true)
									.setGone(R.id.tv_file_extension_3, false)
							;
							ImageView imageView = holder.getView(R.id.iv_trash_appicon_3);
							FileUtils.showIconByFile(imageView,itemInfo_3.getFile());
						}
						holder
								.setGone(R.id.rl_all_3, true)
								.setText(R.id.tv_appname_3, itemInfo_3.getFile().getName())
								.setText(R.id.tv_desc_3, new SimpleDateFormat("ahh:mm").format(new Date(itemInfo_3.getFile().lastModified())))
								.setText(R.id.tv_trash_size_3, AppUtil.formetFileSize(itemInfo_3.getFileSize(), false))
								.setChecked(R.id.cb_app_check_3, itemInfo_3.isChecked())
								.addOnClickListener(R.id.rl_all_3)
								.addOnClickListener(R.id.cb_app_check_3);
					}catch (Exception e){
						holder
								.setGone(R.id.rl_all_3,false);
					}
					try {
						CleanWxItemInfo itemInfo_4 = cleanWxFourItemInfo.getFourItem().get(3);
						if (itemInfo_4.getFileType() == 8) {
							holder
									.setGone(R.id.iv_trash_appicon_4, true)
									.setGone(R.id.tv_file_extension_4, false)
									.setImageResource(R.id.iv_trash_appicon_4, R.drawable.clean_wechat_audio_icon);
						}else {
							holder
									.setGone(R.id.iv_trash_appicon_4, true)
									.setGone(R.id.tv_file_extension_4, false)
							;
							ImageView imageView = holder.getView(R.id.iv_trash_appicon_4);
							FileUtils.showIconByFile(imageView,itemInfo_4.getFile());
						}

						holder
								.setGone(R.id.rl_all_4, true)
								.setText(R.id.tv_appname_4, itemInfo_4.getFile().getName())
								.setText(R.id.tv_desc_4, new SimpleDateFormat("ahh:mm").format(new Date(itemInfo_4.getFile().lastModified())))
								.setText(R.id.tv_trash_size_4, AppUtil.formetFileSize(itemInfo_4.getFileSize(), false))
								.setChecked(R.id.cb_app_check_4, itemInfo_4.isChecked())
								.addOnClickListener(R.id.rl_all_4)
								.addOnClickListener(R.id.cb_app_check_4);
					}catch (Exception e){
						holder
								.setGone(R.id.rl_all_4,false);
					}
				}
				break;
		}

	}

	/**
	 * Uses the same default drawable as placeholder and error image, so a missing or undecodable
	 * file still shows a frame. dontAnimate skips the fade, so recycled views switch images at
	 * once, and DiskCacheStrategy.RESULT caches the transformed image rather than the source.
	 */
	public void displayImage(ImageView iv, String imageUri, Context context) {
		try {
			Glide.with(context).load(imageUri).dontAnimate()
					.placeholder(R.drawable.clean_wxclean_default)
					.error(R.drawable.clean_wxclean_default).diskCacheStrategy(DiskCacheStrategy.RESULT)
					.into(iv);
		} catch (Exception e) {
			// Exceptions thrown while building the request are logged and swallowed, so one failed
			// load cannot abort the row bind; the view then keeps whatever it showed before.
			Logger.iCatch(Logger.TAG, Logger.ZYTAG, "CleanWxpicListExpandableItemPicAdapter-displayImage-83-", e);
		}
	}

}
