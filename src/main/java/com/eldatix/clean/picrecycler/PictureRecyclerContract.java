/*
 * Ties the recycle bin screen, its presenter and its model together. The model supplies the
 * recycled files as a Flowable of File arrays. The presenter keeps the display list, the flat
 * picture list and the selection, and handles loading, toggling, preview, delete and restore. The
 * view gets results through callbacks such as onCheckComplete with the selected size and
 * toOpenPicDetail for the preview.
 */
package com.eldatix.clean.picrecycler;

import com.seldeno.next.common.base.BaseModel;
import com.seldeno.next.common.base.BasePresenter;
import com.seldeno.next.common.base.BaseView;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.reactivex.Flowable;

import java.io.File;
import java.util.List;

public interface PictureRecyclerContract {

    interface PictureRecyclerModel extends BaseModel {
        Flowable<File[]> getRecyclerPicture();
    }

    abstract class PictureRecyclerPresenter extends BasePresenter<PictureRecyclerView,PictureRecyclerModel>{
        abstract void loadData();
        abstract void toggleItem(int postion);
        abstract void previewPicture(PictureItem item);
        /**
         * The activity passes false from a checkbox in the list and true from a tap inside the
         * preview dialog.
         */
        abstract void togglePicture(PictureItem item, boolean update);
        abstract List<MultiItemEntity> getDisplayItems();

        abstract List<PictureItem> getSelectedPictures();
        abstract void deleteSelected();
        abstract void restoreSelected();
        abstract void removeDeleted();

        /**
         * Flat list of pictures; the positions reported by the preview dialog are used as indexes
         * into it.
         */
        abstract List<PictureItem> getPictures();
    }

    interface PictureRecyclerView extends BaseView {
        void onLoadDatasComplete();
        void onCheckComplete(long selectedSize);
        void onRestorePicItem(File rootFile);
        void onRestoreSuccess();
        void onDeleteSuccess();
        void onEmpty();
        void toOpenPicDetail(List<PictureItem> pictures,int clickPostion);
    }

}
