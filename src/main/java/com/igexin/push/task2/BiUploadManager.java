package com.igexin.push.task2;

/** The owner of a BI record upload (BiUploadTask's argument). */
public class BiUploadManager {
}
