/*
 * Loads recycled picture files from the model, groups them by last-modified date into headers
 * followed by rows of up to four pictures, and tracks which pictures are selected. items is the
 * flat list the view displays; each group also keeps its own rows as sub items, and each
 * PictureItem points back to its group so that toggles can update the group's state. selected and
 * totalSize change together on every toggle and are cleared after a delete or restore, both of
 * which then reload the data. previewPicture fills detailItems for the detail view, and
 * removeDeleted later uses it to delete checked files and rebuild that one group's rows in place.
 */
package com.eldatix.clean.picrecycler;

import android.os.Environment;

import com.seldeno.next.common.baserx.RxSchedulers;
import com.seldeno.next.common.baserx.RxSubscriber;
import com.seldeno.next.common.commonutils.TimeUtil;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureRecyclerPresenter extends PictureRecyclerContract.PictureRecyclerPresenter {
    /**
     * Flat display list: each group header followed by its rows.
     */
    List<MultiItemEntity> items = new ArrayList<>();
    List<PictureItem> selected = new ArrayList<>();
    /**
     * Pictures of the group last opened in preview; the view gets this same list through
     * getPictures.
     */
    List<PictureItem> detailItems = new ArrayList<>();
    /**
     * Sum of the sizes of the pictures in selected.
     */
    long totalSize = 0;

    @Override
    void loadData() {
        // Results go into a local list, and items is replaced only after every file is processed.
        final List<MultiItemEntity> _items = new ArrayList<>();
        mRxManage.add(mModel.getRecyclerPicture().compose(RxSchedulers.<File[]>io_main()).subscribeWith(new RxSubscriber<File[]>(mContext, false) {
            @Override
            protected void _onNext(File[] files) {
                handleFiles(files);
            }

            @Override
            protected void _onError(String message) {
                Logger.i(Logger.TAG,"alexmorgan","CleanPictureRecyclerPressenter---_onError --25-- " + message);
            }

            protected void handleFiles(File[] files) {
                PictureGroupItem group = new PictureGroupItem();
                List<ImageRow> rows = new ArrayList<>();
                group.setSubItems(rows);
                ImageRow row = new ImageRow();
                for (File file : files) {
                    // Only adjacent files are compared by their formatted date, so two runs of the
                    // same day separated by another day produce two headers.
                    String groupDate = TimeUtil.getStringByFormat(file.lastModified(), TimeUtil.dateFormatYMDofChinese);
                    Logger.i(Logger.TAG,"alexmorgan","CleanPictureRecyclerPressenter---_onNext --33-- " + groupDate);
                    if (group.date == null || !groupDate.equals(group.date)) {
                        // Closes the pending row before starting a new group, so a row never spans
                        // two days; the contains check stops the same row from being added twice.
                        if (row.pictures.size() > 0 && !rows.contains(row)) {
                            _items.add(row);
                            rows.add(row);
                            row = new ImageRow();
                        }

                        // The placeholder group made above has a null date, so the first file
                        // always opens a new header, and that placeholder never reaches _items.
                        group = new PictureGroupItem();
                        group.date = groupDate;
                        group.checked = false;
                        group.setExpanded(true);

                        rows = new ArrayList<>();
                        group.setSubItems(rows);

                        _items.add(group);
                    }
                    PictureItem picture = new PictureItem();
                    picture.path = file.getAbsolutePath();
                    picture.size = file.length();
                    picture.checked = false;
                    // The label uses 7 minus countDay; for example, a countDay of 2 puts 5 into
                    // the string.
                    int countDay = TimeUtil.getOffectDay(System.currentTimeMillis(), file.lastModified());
                    picture.timeText = PictureRecyclerPresenter.this.mContext.getResources().getString(R.string.picture_recycler_inteval_day, (7 - countDay));
                    picture.group = group;

                    row.pictures.add(picture);

                    // each row holds up to four pictures
                    if (row.pictures.size() == 4) {
                        _items.add(row);
                        rows.add(row);
                        row = new ImageRow();
                    }
                }
                // Emits the trailing partial row; for example, 6 pictures on one day give a row of
                // 4 and then a row of 2.
                if (row.pictures.size() > 0) {
                    _items.add(row);
                    rows.add(row);
                }
                if (group.date != null && rows.size() > 0) {
                    group.setSubItems(rows);
                }
                Logger.i(Logger.TAG,"alexmorgan","CleanPictureRecyclerPressenter---_onNext --78-- ");
                items.clear();
                items.addAll(_items);
                if (items.size() == 0) {
                    mView.onEmpty();
                } else {
                    mView.onLoadDatasComplete();
                }
            }
        }));
    }

    /**
     * Matches by path rather than by identity; a null argument gives false.
     */
    boolean isSelected(PictureItem selectedItem) {
        boolean selected = false;
        for (PictureItem item : this.selected) {
            if (selectedItem != null && item.path.equals(selectedItem.path)) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    @Override
    List<MultiItemEntity> getDisplayItems() {
        return items;
    }

    @Override
    List<PictureItem> getSelectedPictures() {
        return selected;
    }

    @Override
    void toggleItem(int position) {
        MultiItemEntity oriItem = items.get(position);
        // Only group headers toggle here; for any other item, just the current total is reported.
        if (oriItem instanceof PictureGroupItem) {
            PictureGroupItem item = (PictureGroupItem) oriItem;
            item.checked = !item.checked;
            for (ImageRow row : item.getSubItems()) {
                for (PictureItem pic : row.pictures) {
                    // Only pictures whose flag differs from the group's are changed, so an
                    // already-selected picture is not added again or counted twice in totalSize.
                    if (pic.checked != item.checked) {
                        pic.checked = item.checked;
                        if (pic.checked) {
                            totalSize += pic.size;
                            selected.add(pic);
                        } else {
                            totalSize -= pic.size;
                            selected.remove(pic);
                        }
                    }
                }
            }
        }
        mView.onCheckComplete(totalSize);
    }

    @Override
    void togglePicture(PictureItem bean, boolean fromGallery) {
        // When fromGallery is true, the caller has already flipped the flag, so only the
        // bookkeeping follows it.
        if (!fromGallery) {
            bean.checked = !bean.checked;
        }
        if (bean.checked) {
            totalSize += bean.size;
            selected.add(bean);
        } else {
            totalSize -= bean.size;
            selected.remove(bean);
        }
        // The group header counts as checked only if every picture in all of its rows is checked.
        boolean allChecked = true;
        outerLoop:
        for (ImageRow imageRow : bean.group.getSubItems()) {
            for (PictureItem item : imageRow.pictures) {
                if (!item.checked) {
                    allChecked = false;
                    break outerLoop;
                }
            }
        }
        bean.group.checked = allChecked;
        mView.onCheckComplete(totalSize);
    }

    @Override
    void deleteSelected() {
        if (selected.size() == 0) return;
        for (PictureItem item : selected) {
            File file = new File(item.path);
            File sanFile = new File(item.path);
            if (sanFile.exists()) {
                file.delete();
            }
        }
        // The selection is cleared before reloading, so the rebuilt list starts with nothing
        // selected.
        selected.clear();
        totalSize = 0;
        loadData();
        mView.onDeleteSuccess();
    }

    @Override
    void restoreSelected() {
        if (selected.size() == 0) return;
        for (PictureItem item : selected) {
            File file = new File(item.path);
            String name = file.getName();
            // Strips the .cmrec suffix from the name; for example, "a.jpg.cmrec" becomes "a.jpg".
            int suffix = name.indexOf(".cmrec");
            String oriName = null;
            if (suffix > 0) {
                oriName = name.substring(0, name.length() - (".cmrec").length());
            }
            String dirPath = file.getParent();
            String rootPath;
            // The restore folder sits under external storage when an SD card is present, and under
            // the app's files directory otherwise.
            if(AppUtil.haveSDCard()){
                rootPath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/垃圾超级清理大师相册";
            }else{
                rootPath = CleanAppApplication.getInstance().getFilesDir().getAbsolutePath()+"/DCIM/垃圾超级清理大师相册";
            }
            File to = new File(rootPath, oriName);
            // Copies the file out, tells the view about the new file, then deletes the recycled
            // copy.
            FileUtils.copyFile(file,to);
            mView.onRestorePicItem(to);
            file.delete();
        }
        selected.clear();
        totalSize = 0;
        loadData();
        mView.onRestoreSuccess();
    }

    @Override
    void previewPicture(final PictureItem item) {
        final List<PictureItem> allPictures = new ArrayList<>();
        // Flattens the group's rows into one list in row order; onComplete then finds the tapped
        // picture's index, so the preview opens on it.
        Flowable.fromIterable(item.group.getSubItems()).map(new Function<ImageRow, List<PictureItem>>() {
            @Override
            public List<PictureItem> apply(ImageRow imageRow) throws Exception {
                return imageRow.pictures;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<List<PictureItem>>(mContext, false) {
            @Override
            protected void _onNext(List<PictureItem> pictureItems) {
                collectPictures(pictureItems);
            }

            @Override
            protected void _onError(String message) {

            }

            protected void collectPictures(List<PictureItem> pictures) {
                allPictures.addAll(pictures);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                detailItems.clear();
                detailItems.addAll(allPictures);
                // indexOf uses equals on the same objects the rows hold.
                int index = detailItems.indexOf(item);
                mView.toOpenPicDetail(detailItems, index);
            }
        });
    }

    @Override
    void removeDeleted() {
        PictureGroupItem group = null;
        // The index advances only when nothing was removed, because a removal shifts the next item
        // into position i.
        for (int i = 0; i < detailItems.size(); ) {
            PictureItem str = detailItems.get(i);
            if (group == null) {
                // The group is taken from the first item, since previewPicture filled detailItems
                // from a single group.
                group = detailItems.get(i).group;
            }
            if (str.checked) {
                File file = new File(str.path);
                File sanFile = new File(str.path);
                if (sanFile.exists()) {
                    file.delete();
                    detailItems.remove(str);
                    selected.remove(str);
                    totalSize -= str.size;
                } else {
                    i++;
                }
            } else {
                i++;
            }
        }
        if (group != null) {
            // Removes every current row of the group from both the group and the flat list before
            // the rows are rebuilt.
            int groupSubSize = group.getSubItems().size();
            while (groupSubSize > 0) {
                MultiItemEntity toRemove = group.getSubItem(0);
                group.getSubItems().remove(toRemove);
                items.remove(toRemove);
                groupSubSize--;
            }
        }
        // With no pictures left, the header is removed as well.
        if (detailItems.size() == 0) {
            if (group != null) {
                items.remove(group);
            }
        } else {
            // rebuild the group's rows right after the group header
            int p = items.indexOf(group) + 1;
            // For example, 5 remaining pictures give a row of 4 and a row of 1, inserted at p and
            // p+1.
            List<ImageRow> _rows = new ArrayList<>();
            group.setSubItems(_rows);
            ImageRow imageRow = new ImageRow();
            for (PictureItem pictureItem : detailItems) {
                imageRow.pictures.add(pictureItem);
                if (imageRow.pictures.size() == 4) {
                    items.add(p, imageRow);
                    _rows.add(imageRow);
                    p++;
                    imageRow = new ImageRow();
                }
            }
            if (imageRow.pictures.size() > 0) {
                items.add(p, imageRow);
                _rows.add(imageRow);
            }
        }
        // Reports the total after the deleted sizes were subtracted.
        mView.onCheckComplete(totalSize);
    }

    @Override
    List<PictureItem> getPictures() {
        return detailItems;
    }
}
