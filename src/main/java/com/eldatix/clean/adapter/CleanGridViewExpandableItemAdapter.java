/*
 * Shows short videos grouped by app as an expandable grid. CleanVideoHeadInfo headers (type 1)
 * hold their CleanShortVideoInfo children (type 0), and the base adapter inserts or removes the
 * children when a header is expanded or collapsed. All check state lives in the models. Each
 * change recomputes the header through updateHead, redraws the whole list and calls checkNotify.
 * Arrow rotations started here are tracked, so destroyAnimator can stop them when the screen
 * closes.
 */
package com.eldatix.clean.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.entity.CleanShortVideoInfo;
import com.eldatix.clean.entity.CleanVideoHeadInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The short videos of each app: a header per app (item type 1, full width) with its videos below as
 * thumbnail cells (item type 0). Tapping a header expands or collapses it, its checkbox area checks or
 * unchecks all its videos; tapping a cell plays the video, its checkbox checks it. Every check change
 * updates the header's checked state and selected size and is reported through
 * {@link VideoListEventListener#checkNotify()}.
 */
public class CleanGridViewExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public interface VideoListEventListener {
        void checkNotify();
    }

    private VideoListEventListener childListEventListener;
    /**
     * Running arrow animators; each removes itself when it ends.
     */
    private final List<Animator> arrowAnimators = new ArrayList<>();

    public CleanGridViewExpandableItemAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        mContext = context;
        // Type 1 is the header layout and type 0 the video cell.
        addItemType(1, R.layout.item_short_video_head);
        addItemType(0, R.layout.item_clean_wx_pic_only);
    }

    public void setChildListEventListener(VideoListEventListener childListEventListener) {
        this.childListEventListener = childListEventListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        if (item instanceof CleanVideoHeadInfo) {
            final CleanVideoHeadInfo head = (CleanVideoHeadInfo) item;
            // The title carries the child count, e.g. three videos show "Name(3)".
            holder.setText(R.id.tv_head_name, head.getSubTitle() + "(" + head.getSubItems().size() + ")")
                    .setText(R.id.tv_head_size, AppUtil.formetFileSize(head.getSize(), false))
                    .setChecked(R.id.cb_head_check, head.isChecked());
            // On bind the arrow is set at once: 0 degrees when expanded, -180 when collapsed.
            holder.getView(R.id.iv_wx_pic_expand).setRotation(head.isExpanded() ? 0f : -180f);
            holder.setOnClickListener(R.id.rl_head, v -> {
                int position = holder.getAdapterPosition();
                // A negative position means the holder is no longer bound, so the tap is ignored.
                if (position < 0) {
                    return;
                }
                // The target is read before toggling, so it is the new state's angle: an expanded
                // header turns to -180 and then collapses.
                rotateArrow(holder.getView(R.id.iv_wx_pic_expand), head.isExpanded() ? -180f : 0f);
                if (head.isExpanded()) {
                    collapse(position, false);
                } else {
                    expand(position, false);
                }
            });
            holder.setOnClickListener(R.id.rlt_head_checkbxoarea, v -> {
                // The new state is the opposite of the header's: with 2 of 3 videos checked the
                // header is unchecked, so one tap checks all 3.
                boolean checked = !head.isChecked();
                for (CleanShortVideoInfo video : head.getSubItems()) {
                    video.setChecked(checked);
                }
                checkChanged(head);
            });
        } else if (item instanceof CleanShortVideoInfo) {
            final CleanShortVideoInfo video = (CleanShortVideoInfo) item;
            ImageHelper.displayImageNoAnim((ImageView) holder.getView(R.id.iv_photo_mouth), "file://" + video.getUrl(),
                    R.drawable.clean_wxclean_default, mContext);
            holder.setChecked(R.id.cb_item_check, video.isChecked())
                    .setGone(R.id.iv_photo_checked, video.isChecked())
                    .setGone(R.id.v_item_video_bg, true)
                    .setGone(R.id.rl_wx_video_text, true)
                    .setText(R.id.tv_wx_video_text, AppUtil.formetFileSize(video.getSize(), false));
            holder.setOnClickListener(R.id.rl_item_box, v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(video.getUrl())), "video/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent);
                } catch (RuntimeException e) {
                    // no video player on the device, or the file URI cannot be passed on: the cell just stays
                }
            });
            holder.setOnClickListener(R.id.cb_item_check, v -> {
                // The state is flipped from the model, not read from the CheckBox, and the redraw
                // in checkChanged puts the box back in line with the model.
                video.setChecked(!video.isChecked());
                int parent = getParentPosition(video);
                // A video with no header found (-1) still triggers the redraw and notify, but no
                // header is updated.
                checkChanged(parent >= 0 ? (CleanVideoHeadInfo) mData.get(parent) : null);
            });
        }
    }

    /** Checks or unchecks every video and header, then redraws (the host recounts). */
    public void checkALl(boolean checked) {
        // Only headers are visited, and each one's videos through its sub items, so collapsed
        // videos are covered too; checkNotify is not called here.
        for (MultiItemEntity item : mData) {
            if (item instanceof CleanVideoHeadInfo) {
                CleanVideoHeadInfo head = (CleanVideoHeadInfo) item;
                for (CleanShortVideoInfo video : head.getSubItems()) {
                    video.setChecked(checked);
                }
                updateHead(head);
            }
        }
        notifyDataSetChanged();
    }

    /** Stops the arrow animations still running (the screen is closing). */
    public void destroyAnimator() {
        // A copy is iterated because cancel ends the animator, and its end listener removes it
        // from arrowAnimators during the loop.
        for (Animator animator : new ArrayList<>(arrowAnimators)) {
            animator.cancel();
        }
        arrowAnimators.clear();
    }

    private void checkChanged(CleanVideoHeadInfo head) {
        if (head != null) {
            updateHead(head);
        }
        notifyDataSetChanged();
        if (childListEventListener != null) {
            childListEventListener.checkNotify();
        }
    }

    /** The header is checked when all its videos are; its selected size is theirs. */
    private static void updateHead(CleanVideoHeadInfo head) {
        // Example: videos of 10 MB checked and 5 MB unchecked leave the header unchecked with 10
        // MB selected; a header with no videos comes out checked with 0.
        boolean all = true;
        long selected = 0;
        for (CleanShortVideoInfo video : head.getSubItems()) {
            if (video.isChecked()) {
                selected += video.getSize();
            } else {
                all = false;
            }
        }
        head.setChecked(all);
        head.setSelectSize(selected);
    }

    private void rotateArrow(View arrow, float rotation) {
        // Starts from the current rotation and turns to the target in 150 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, View.ROTATION, rotation).setDuration(150);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on normal end and on cancel, so the list holds only animators that are
                // still running.
                arrowAnimators.remove(animation);
            }
        });
        arrowAnimators.add(animator);
        animator.start();
    }
}
