/*
 * Full-screen viewer for one image URL passed in intent extras, with a spinning icon shown while
 * Glide loads it and a button that saves the original file to the gallery. onCreate starts a Glide
 * request into the PhotoView, sized to the given width and height when both are positive, and
 * starts an endless rotation on the loading icon once it has been laid out. setResource hides the
 * loading layout and cancels that rotation, and onDestroy cancels it if it is still running. The
 * save button downloads the full-size file through Glide on an IO thread, copies it under DCIM,
 * checks its length, asks the media scanner to index it and shows a toast.
 */
package com.eldatix.clean.pushmessage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seldeno.next.common.base.BaseActivity;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.mc.clean.R;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.view.photoview.PhotoView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CleanMessagePhotoActivity extends BaseActivity {
    PhotoView photoView;
    String imageUrl;
    int imageWidth;
    int imageHeight;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent!=null) {
            // getExtras() is used without a null check, so the intent must carry extras; missing
            // width or height values read as 0, which skips the override below.
            imageUrl = intent.getExtras().getString("url");
            imageWidth = intent.getExtras().getInt("width");
            imageHeight = intent.getExtras().getInt("height");
            DrawableTypeRequest<String> req = Glide.with(this)
                    .load(imageUrl);
            // For example, width 800 and height 600 makes Glide decode at 800x600, while 0 for
            // either value leaves the target size to Glide.
            if(imageHeight>0 && imageWidth>0) {
                req.override(imageWidth,imageHeight);
            }
            req.fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//双缓存
                    .into(new ImageViewTarget<GlideDrawable>(photoView) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            Logger.i(Logger.TAG,"zhangsan","CleanMessagePhotoActivity---onStart --81-- ");
                        }

                        @Override
                        protected void setResource(GlideDrawable resource) {
                                loadingLayout.setVisibility(View.GONE);
                                photoView.setImageDrawable(resource);
                            // The cancel goes through loadingView's message queue, and the field
                            // is then nulled so that onDestroy does not cancel it again.
                            loadingView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(rotateAnimation!=null) {
                                        rotateAnimation.cancel();
                                        rotateAnimation = null;
                                    }
                                }
                            });
                            Logger.i(Logger.TAG,"zhangsan","CleanMessagePhotoActivity---setResource --90-- ");
                        }

                        @Override
                        public void onStop() {
                            super.onStop();
                            Logger.i(Logger.TAG,"zhangsan","CleanMessagePhotoActivity---onStop --98-- ");
                        }
                    });
        }

        loadingView.post(new Runnable() {
            @Override
            public void run() {
                // Posting waits for loadingView to be laid out, so getWidth()/2 and getHeight()/2
                // give the true center; a 48x48 px icon spins around (24,24).
                rotateAnimation = new RotateAnimation(0,360,loadingView.getWidth()/2, loadingView.getHeight()/2);
                // One full turn every 500 ms, restarting forever until cancelled, with a linear
                // interpolator so the speed stays constant.
                rotateAnimation.setDuration(500);//设置动画持续时间
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());//不停顿
                loadingView.startAnimation(rotateAnimation);
            }

        });

    }
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        View statusBarView = findViewById(R.id.status_bar_view);
        mImmersionBar.statusBarView(statusBarView)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_message_photo;
    }

    @Override
    public void initPresenter() {

    }

    LinearLayout loadingLayout;
    ImageView loadingView;
    @Override
    public void initView() {
        photoView = (PhotoView)findViewById(R.id.img_photoview);
        findViewById(R.id.fl_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable<File> observable = Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                        // downloadOnly with SIZE_ORIGINAL fetches the source file rather than a
                        // resized bitmap; get() blocks, which is why this runs on Schedulers.io().
                        emitter.onNext(Glide.with(mContext)
                                .load(imageUrl)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .get());
                        emitter.onComplete();
                    }
                });
                // The file is handled on a new thread, so the toast has to be posted back with
                // runOnUiThread; errors only have their stack trace printed.
                observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                File dic = Environment.getExternalStorageDirectory();
                                // The folder is created on first use; mkdirs also creates DCIM if
                                // it is missing.
                                File appDir = new File(dic, "/DCIM/垃圾超级清理大师相册");
                                if (!appDir.exists()) {
                                    appDir.mkdirs();
                                }
                                // The file name is the current time in epoch milliseconds with a
                                // .jpg suffix.
                                String fileName = System.currentTimeMillis() + ".jpg";
                                File desFile = new File(appDir, fileName);
                                copy(file,desFile);
                                // copy prints its own exceptions instead of throwing them, so a
                                // failed or partial copy is caught here by comparing sizes; the
                                // partial file is deleted and the IOException goes to the error
                                // consumer.
                                if (desFile.length() != file.length()) {
                                    desFile.delete();
                                    throw new IOException("copy incomplete");
                                }
                                // The media scanner broadcast registers the new file so that
                                // gallery apps can list it.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(desFile.getPath()))));
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(CleanMessagePhotoActivity.this,"保存成功",Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadingLayout = (LinearLayout)findViewById(R.id.ll_loading);
        loadingView = (ImageView)findViewById(R.id.iv_loading);
    }

    Animation rotateAnimation;

    /**
     * Copies src to dst in 1 KB chunks; exceptions are printed rather than thrown, and the finally
     * block closes whichever streams were opened.
     */
    public void copy(File src, File dst) {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(src);
            outStream = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, and the > 0 test also stops the loop on a 0-byte
            // read.
            while ((len = inStream.read(buf)) > 0) {
                outStream.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the spinner if the image never arrived; if setResource already cancelled it, the
        // field is null and this step is skipped.
        if(rotateAnimation!=null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
    }
}
