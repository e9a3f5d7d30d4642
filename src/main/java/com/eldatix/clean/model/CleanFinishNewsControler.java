/*
 * Loads pages of news items and pushes them to an ICleanFinishNewsView. loadCleanFinishNewsData
 * serves page 1 from a per-type JSON copy kept in preferences when one exists, and otherwise
 * requests the page over the network, storing a successful page 1 and recording analytics for
 * pages 3 and 4. loadCleanSpecialSubNewsData follows the same request-and-display flow with no
 * cache. Both methods share the isHasMore flag, which each successful response rewrites and which
 * stops further requests once false.
 */
package com.eldatix.clean.model;

import com.seldeno.next.common.commonutils.JsonUtils;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.google.gson.Gson;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.controler.BaseControler;
import com.eldatix.clean.entity.CleanMsgNewsInfo;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;

public class CleanFinishNewsControler extends BaseControler {

    /**
     * May be null: every call on it is guarded, so a controller without a view still makes
     * requests and writes the cache.
     */
    private ICleanFinishNewsView iCleanFinishNewsView;
    /**
     * Starts true and is only rewritten from a response's isHasMore; once false, both load methods
     * just show the empty view, so only a response already in flight can set it again.
     */
    private boolean isHasMore = true;

    public CleanFinishNewsControler(ICleanFinishNewsView iCleanFinishNewsView) {
        this.iCleanFinishNewsView = iCleanFinishNewsView;
    }

    /**
     * page counts from 1, and the view is always handed page + 1 as the next page, e.g. loading
     * page 2 passes the items with 3.
     */
    public void loadCleanFinishNewsData(String type, int page) {

        if (!isHasMore) {//加载了所有内容
            if (iCleanFinishNewsView != null) {
                iCleanFinishNewsView.showEmptyView();
            }
        } else {
            if (isHasMore) {

                // The cache is read only for the first page and only when a view exists to receive
                // it; later pages always go to the network.
                if (iCleanFinishNewsView != null && page == 1) {

                    //1.从shareprence中取出字符串
                    CleanMsgNewsInfo cleanMsgNewsInfo1 = null;
                    // Each of the five recognised types has its own preference key; any other or
                    // empty type leaves cleanMsgNewsInfo1 null, and an empty stored string also
                    // parses to null with Gson, so both cases fall through to the request below.
                    if (!TextUtil.isEmpty(type) && type.equals("sjjs")) {
                        String string1 = PrefsCleanUtil.getInstance().getString("CleanCacheCleanNews_sjjs", "");
                        cleanMsgNewsInfo1 = new Gson().fromJson(string1, CleanMsgNewsInfo.class);
                    } else if (!TextUtil.isEmpty(type) && type.equals("wxql")) {
                        String string1 = PrefsCleanUtil.getInstance().getString("CleanCacheCleanNews_wxql", "");
                        cleanMsgNewsInfo1 = new Gson().fromJson(string1, CleanMsgNewsInfo.class);
                    } else if (!TextUtil.isEmpty(type) && type.equals("ljsm")) {
                        String string1 = PrefsCleanUtil.getInstance().getString("CleanCacheCleanNews_ljsm", "");
                        cleanMsgNewsInfo1 = new Gson().fromJson(string1, CleanMsgNewsInfo.class);
                    } else if (!TextUtil.isEmpty(type) && type.equals("qqql")) {
                        String string1 = PrefsCleanUtil.getInstance().getString("CleanCacheCleanNews_qqql", "");
                        cleanMsgNewsInfo1 = new Gson().fromJson(string1, CleanMsgNewsInfo.class);
                    } else if (!TextUtil.isEmpty(type) && type.equals("tpzq")) {
                        String string1 = PrefsCleanUtil.getInstance().getString("CleanCacheCleanNews_tpzq", "");
                        cleanMsgNewsInfo1 = new Gson().fromJson(string1, CleanMsgNewsInfo.class);
                    }


                    // A cached page with a non-null list is shown and the method returns without a
                    // request, so page 1 keeps showing the stored copy while it exists; 10 cached
                    // items give showNewsData(items, 2) and haveMoreData(true), as isHasMore is
                    // still true here.
                    if (cleanMsgNewsInfo1 != null && cleanMsgNewsInfo1.getData() != null) {
                        iCleanFinishNewsView.showNewsData(cleanMsgNewsInfo1.getData(),page+1);
                        // The cached hasMore value is not read; only an empty cached list turns
                        // loading more off.
                        if (cleanMsgNewsInfo1.getData().size() == 0) {
                            iCleanFinishNewsView.haveMoreData(false);
                        } else {
                            iCleanFinishNewsView.haveMoreData(isHasMore);
                        }
                        return;
                    }
                }


                // Reached for pages after the first, for page 1 without a usable cache, or when no
                // view is set.
                HttpClientController.loadCleanNewsListRetrofit(type, page, new HttpClientController.RequestResultListener() {
                    @Override
                    public <T extends BaseResponseData> void onSuccess(T data) {
                        // The response is dropped when isFinish() reports true, leaving isHasMore
                        // and the cache untouched.
                        if (!isFinish()) {
                            CleanMsgNewsInfo cleanMsgNewsInfo = (CleanMsgNewsInfo) data;
                            if (cleanMsgNewsInfo == null) {
                                return;
                            }
                            // Updated before the list is checked, so even a response with no data
                            // decides whether later calls make requests.
                            isHasMore = cleanMsgNewsInfo.isHasMore();

                            // A null list tells the view the end is reached, though isHasMore
                            // keeps the server's value.
                            if (cleanMsgNewsInfo.getData() == null) {
                                if (iCleanFinishNewsView != null) {
                                    iCleanFinishNewsView.showEmptyView();
                                    iCleanFinishNewsView.haveMoreData(false);
                                }
                            } else {
                                //2.数据不为空，第一次时将字符串保存本地
                                if (page == 1) {
                                    //1.将cleanMsgNewsInfo转化为json
                                    String gsonStr = JsonUtils.toJson(cleanMsgNewsInfo);
                                    // Only page 1 with a non-null list is written back,
                                    // re-serialised under the same per-type key the lookup above
                                    // reads; an unknown type is not stored.
                                    if (!TextUtil.isEmpty(type) && type.equals("sjjs")) {
                                        PrefsCleanUtil.getInstance().putString("CleanCacheCleanNews_sjjs", gsonStr);
                                    } else if (!TextUtil.isEmpty(type) && type.equals("wxql")) {
                                        PrefsCleanUtil.getInstance().putString("CleanCacheCleanNews_wxql", gsonStr);
                                    } else if (!TextUtil.isEmpty(type) && type.equals("ljsm")) {
                                        PrefsCleanUtil.getInstance().putString("CleanCacheCleanNews_ljsm", gsonStr);
                                    } else if (!TextUtil.isEmpty(type) && type.equals("qqql")) {
                                        PrefsCleanUtil.getInstance().putString("CleanCacheCleanNews_qqql", gsonStr);
                                    } else if (!TextUtil.isEmpty(type) && type.equals("tpzq")) {
                                        PrefsCleanUtil.getInstance().putString("CleanCacheCleanNews_tpzq", gsonStr);
                                    }
                                }
                                //统计清理完成页面加载更多
                                if (page == 3) {
                                    // One analytics event each when page 3 or page 4 loads with a
                                    // non-null list; other pages record nothing.
                                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "v254_clean_finish_news_glide2");
                                } else if (page == 4) {
                                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "v254_clean_finish_news_glide3");
                                }

                                if (iCleanFinishNewsView != null) {
                                    iCleanFinishNewsView.showNewsData(cleanMsgNewsInfo.getData(),page+1);
                                    // An empty list shows the empty view and disables loading
                                    // more, whatever isHasMore says.
                                    if (cleanMsgNewsInfo.getData().size() == 0) {
                                        iCleanFinishNewsView.showEmptyView();
                                        iCleanFinishNewsView.haveMoreData(false);
                                    } else {
                                        // A non-empty page marked as the last shows its items and
                                        // also the empty view.
                                        if (!isHasMore) {
                                            iCleanFinishNewsView.showEmptyView();
                                        }
                                        iCleanFinishNewsView.haveMoreData(isHasMore);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error, boolean isOnCallback) {

                        // The raw error message is toasted only when
                        // Constants.PRIVATE_LOG_CONTROLER is set.
                        if (Constants.PRIVATE_LOG_CONTROLER) {
                            ToastUitl.show("网络异常信息： " + error.getMessage(), 500);
                        }

                        // No network at callback time gives the no-network view, any other failure
                        // the request-error view; isHasMore is unchanged, so the same page can be
                        // requested again.
                        if (!NetworkUtil.hasNetWork()) {
                            if (iCleanFinishNewsView != null) {
                                iCleanFinishNewsView.showNoNetwork();
                            }

                        } else {
                            if (iCleanFinishNewsView != null) {
                                iCleanFinishNewsView.showRequestErro();
                            }
                        }
                    }
                });

            }
        }


    }

    /**
     * Same paging and isHasMore handling as loadCleanFinishNewsData, keyed by parendId and
     * groupId, but with no cache, no analytics and one error view for every failure.
     */
    public void loadCleanSpecialSubNewsData(String parendId, String groupId, int page) {

        if (!isHasMore) {//加载了所有内容
            if (iCleanFinishNewsView != null) {
                iCleanFinishNewsView.showEmptyView();
            }
        } else {
            if (isHasMore) {
                HttpClientController.loadCleanSpecialSubNewsListRetrofit(parendId, groupId, page, new HttpClientController.RequestResultListener() {
                    @Override
                    public <T extends BaseResponseData> void onSuccess(T data) {
                        if (!isFinish()) {
                            CleanMsgNewsInfo cleanMsgNewsInfo = (CleanMsgNewsInfo) data;
                            if (cleanMsgNewsInfo == null) {
                                return;
                            }
                            isHasMore = cleanMsgNewsInfo.isHasMore();


                            if (cleanMsgNewsInfo.getData() == null) {
                                if (iCleanFinishNewsView != null) {
                                    iCleanFinishNewsView.showEmptyView();
                                    iCleanFinishNewsView.haveMoreData(false);
                                }
                            } else {
                                if (iCleanFinishNewsView != null) {
                                    iCleanFinishNewsView.showNewsData(cleanMsgNewsInfo.getData(),page+1);
                                    if (cleanMsgNewsInfo.getData().size() == 0) {
                                        iCleanFinishNewsView.showEmptyView();
                                        iCleanFinishNewsView.haveMoreData(false);
                                    } else {
                                        if (!isHasMore) {

                                            iCleanFinishNewsView.showEmptyView();
                                        }
                                        iCleanFinishNewsView.haveMoreData(isHasMore);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error, boolean isOnCallback) {

                        if (iCleanFinishNewsView != null) {
                            iCleanFinishNewsView.showRequestErro();
                        }

                    }
                });


            }
        }


    }
}
