package com.eldatix.clean.entity;

/** EventBus event: the stored push messages changed (the unread mark must be redrawn). */
public class UmengMessageEvent {
}
