package com.eldatix.clean.entity;

/** A photo folder found by a media scan (ScanCallback.callBackPhotoInfo). */
public class PhotoUpImageBucket {
}
