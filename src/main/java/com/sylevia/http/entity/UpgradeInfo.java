/*
 * Holds one upgrade offer as received: a type code, version name and number, change log, file
 * name, md5 string, download URL and an int flag. All fields are mutable through setters, and the
 * class is Serializable so the object can be passed as a whole. A second constructor takes a bit
 * mask and fills in a default type.
 */
package com.sylevia.http.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class UpgradeInfo implements Serializable {

  private String downloadUrl;

  private String filename;

  private String md5;
  /**
   * Stored as an int rather than a boolean; no values are interpreted here.
   */
  private int onlyWifi;

  private int type;
  private int versionCode;

  private String versionLog;

  private String versionName;

  /**
   * Stores every argument as given, with no null or range checks.
   */
  public UpgradeInfo(int type, String versionName, int versionCode, String versionLog, String filename, String md5,
      String downloadUrl, int onlyWifi) {
    this.type = type;
    this.versionName = versionName;
    this.versionCode = versionCode;
    this.versionLog = versionLog;
    this.filename = filename;
    this.md5 = md5;
    this.downloadUrl = downloadUrl;
    this.onlyWifi = onlyWifi;
  }

  public final String getDownloadUrl() {
    return this.downloadUrl;
  }

  public final String getFilename() {
    return this.filename;
  }

  public final String getMd5() {
    return this.md5;
  }

  public final int getOnlyWifi() {
    return this.onlyWifi;
  }

  public final int getType() {
    return this.type;
  }

  public final int getVersionCode() {
    return this.versionCode;
  }

  public final String getVersionLog() {
    return this.versionLog;
  }

  public final String getVersionName() {
    return this.versionName;
  }

  public final void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public final void setFilename(String filename) {
    this.filename = filename;
  }

  public final void setMd5(String md5) {
    this.md5 = md5;
  }

  public final void setOnlyWifi(int onlyWifi) {
    this.onlyWifi = onlyWifi;
  }

  public final void setType(int type) {
    this.type = type;
  }

  public final void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  public final void setVersionLog(String versionLog) {
    this.versionLog = versionLog;
  }

  public final void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  // Bit 0 of the mask selects the default type of -1
  public UpgradeInfo(int type, String versionName, int versionCode, String versionLog, String filename, String md5,
      String downloadUrl, int onlyWifi, int mask, DefaultConstructorMarker marker) {
    // Only bit 0 is read. For example, mask 1 with type 3 yields type -1, while mask 2 with type 3
    // keeps 3. Every other argument passes through untouched, and the marker is never read.
    this((mask & 1) != 0 ? -1 : type, versionName, versionCode, versionLog, filename, md5, downloadUrl, onlyWifi);
  }
}
