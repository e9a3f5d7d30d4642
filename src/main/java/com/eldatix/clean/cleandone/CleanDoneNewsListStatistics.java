/*
 * Maps a finished-page source code to UmengAgent events for news-list refresh and news-list ad
 * impressions. Both methods check isEmpty before a case-insensitive compare, so a null or empty
 * SourceType, or a code matching no branch, sends nothing. Only the refresh method reads
 * comeFromWhere, and only for sjjs: there, clean_comefrom_notify selects the notice-board event
 * instead of the default. The ad-show method also handles qqql, which the refresh method does not.
 */
package com.eldatix.clean.cleandone;

import android.content.Context;

import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.TextUtil;

public class CleanDoneNewsListStatistics {

    public static void cleanDoneNewsListLoadMore(String SourceType ,String comeFromWhere,Context context){
        if (!TextUtil.isEmpty(SourceType)&&SourceType.equalsIgnoreCase("sjjs")){
            if ("clean_comefrom_notify".equals(comeFromWhere)){
                UmengAgent.onEvent(context,"clean_noticeboardclean_finish_newsrefresh");
            }else {
                UmengAgent.onEvent(context,"jsclean_finish_newsrefresh");
            }
        }else if (!TextUtil.isEmpty(SourceType)&&SourceType.equalsIgnoreCase("ljsm")){
            UmengAgent.onEvent(context,"ljclean_finish_newsrefresh");
        }else if (!TextUtil.isEmpty(SourceType)&&SourceType.equalsIgnoreCase("wxql")){
            UmengAgent.onEvent(context,"wxclean_finish_newsrefresh");
        }
    }

    public static void cleanDoneNewsListAdShow(String SourceType,Context context){
        if (!TextUtil.isEmpty(SourceType)&&SourceType.equalsIgnoreCase("sjjs")){
            UmengAgent.onEvent(context,"jsclean_finish_newsadshow");
        }else if (!TextUtil.isEmpty(SourceType)&&SourceType.equalsIgnoreCase("wxql")){
            UmengAgent.onEvent(context,"wxclean_finish_newsadshow");
        }else if (!TextUtil.isEmpty(SourceType)&&SourceType.equalsIgnoreCase("ljsm")){
            UmengAgent.onEvent(context,"ljclean_finish_newsadshow");
        }else if (!TextUtil.isEmpty(SourceType)&&SourceType.equalsIgnoreCase("qqql")){
            UmengAgent.onEvent(context,"clean_qqfinish_newsadshow");
        }
    }

}
