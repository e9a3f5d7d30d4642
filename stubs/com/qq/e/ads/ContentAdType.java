// Stand-in for the GDT (com.qq.e) SDK enum com.qq.e.ads.ContentAdType, written for this project.
package com.qq.e.ads;

/** Kind of a content-feed item; the stand-in's feed holds ads only. */
public enum ContentAdType {
    AD
}
