/*
 * Groups the startup settings as one object: plain int flags, a splash settings block, an upgrade
 * checking block, and two versioned parts, a list of interstitial ads and a file descriptor, each
 * wrapped in VerData. The nested types are plain holders filled by their constructors and changed
 * through setters. None of them checks its values or relates one field to another. Of these types
 * only AdInterstitial implements Serializable, and it inherits its picture, link, time window and
 * statistic fields from BaseData.
 */
package com.sylevia.http.entity;

import com.sylevia.http.entity.base.BaseData;
import com.sylevia.http.entity.base.VerData;

import java.io.Serializable;
import java.util.List;

public final class StartupConfig {

  /**
   * The list sits inside a VerData rather than directly in this field, so code reading it goes
   * through the version holder first.
   */
  private VerData<List<AdInterstitial>> adInterstitial;

  /**
   * Splash settings are held directly, without a VerData wrapper, unlike the interstitial list and
   * the file descriptor.
   */
  private AdSplash adSplash;

  /**
   * Versioned descriptor for a single file; DBFile below holds its name, md5 string and URL.
   */
  private VerData<DBFile> dreamDB;
  /**
   * This field and the next are raw ints; this class gives their values no meaning and enforces no
   * range.
   */
  private int monitorANR;
  private int notificationSoundSwitch;

  private UpgradeSwitch upgradeSwitch;

  /**
   * Interstitial ad entry. The four int fields are its own, while picture URL, URL type, link,
   * start and end times and statistic event go up to BaseData through super.
   */
  public static final class AdInterstitial extends BaseData implements Serializable {
    private int delayTime;
    private int id;
    private int notShowStartupCount;
    private int showCount;

    /**
     * The entry's own values come first, in the order id, delay, show count, not-show startup
     * count, followed by the BaseData values in the order super expects.
     */
    public AdInterstitial(int id, int delayTime, int showCount, int notShowStartupCount, String picUrl, int urlType,
        String url, long startTime, long endTime, String statisticEvent) {
      super(picUrl, urlType, url, startTime, endTime, statisticEvent);
      this.id = id;
      this.delayTime = delayTime;
      this.showCount = showCount;
      this.notShowStartupCount = notShowStartupCount;
    }

    public final int getDelayTime() {
      return this.delayTime;
    }

    public final int getId() {
      return this.id;
    }

    public final int getNotShowStartupCount() {
      return this.notShowStartupCount;
    }

    public final int getShowCount() {
      return this.showCount;
    }

    public final void setDelayTime(int delayTime) {
      this.delayTime = delayTime;
    }

    public final void setId(int id) {
      this.id = id;
    }

    public final void setNotShowStartupCount(int notShowStartupCount) {
      this.notShowStartupCount = notShowStartupCount;
    }

    public final void setShowCount(int showCount) {
      this.showCount = showCount;
    }
  }

  /**
   * Three raw int splash settings with no validation. The constructor takes switch, total timeout,
   * hot start interval, which is not the field order.
   */
  public static final class AdSplash {
    private int adSplashHotStartInterval;
    private int adSplashSwitch;
    private int adSplashTotalTimeout;

    public AdSplash(int adSplashSwitch, int adSplashTotalTimeout, int adSplashHotStartInterval) {
      this.adSplashSwitch = adSplashSwitch;
      this.adSplashTotalTimeout = adSplashTotalTimeout;
      this.adSplashHotStartInterval = adSplashHotStartInterval;
    }

    public final int getAdSplashHotStartInterval() {
      return this.adSplashHotStartInterval;
    }

    public final int getAdSplashSwitch() {
      return this.adSplashSwitch;
    }

    public final int getAdSplashTotalTimeout() {
      return this.adSplashTotalTimeout;
    }

    public final void setAdSplashHotStartInterval(int adSplashHotStartInterval) {
      this.adSplashHotStartInterval = adSplashHotStartInterval;
    }

    public final void setAdSplashSwitch(int adSplashSwitch) {
      this.adSplashSwitch = adSplashSwitch;
    }

    public final void setAdSplashTotalTimeout(int adSplashTotalTimeout) {
      this.adSplashTotalTimeout = adSplashTotalTimeout;
    }
  }

  /**
   * Describes a downloadable file by name, md5 string and download URL; nothing here checks the
   * md5 against any file.
   */
  public static final class DBFile {

    private String downloadUrl;

    private String filename;

    private String md5;

    public DBFile(String filename, String md5, String downloadUrl) {
      this.filename = filename;
      this.md5 = md5;
      this.downloadUrl = downloadUrl;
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

    public final void setDownloadUrl(String downloadUrl) {
      this.downloadUrl = downloadUrl;
    }

    public final void setFilename(String filename) {
      this.filename = filename;
    }

    public final void setMd5(String md5) {
      this.md5 = md5;
    }
  }

  /**
   * Three int limits for upgrade checking, held without validation.
   */
  public static final class UpgradeSwitch {
    private int autoCheckTimesDaily;
    private int ignoreAutoCheckDays;
    private int noAutoCheckTimesDaily;

    /**
     * Arguments are ignore days, no-auto-check daily times, then auto-check daily times, the
     * reverse of the field declaration order. Because all three are ints, swapping two of them
     * here still compiles.
     */
    public UpgradeSwitch(int ignoreAutoCheckDays, int noAutoCheckTimesDaily, int autoCheckTimesDaily) {
      this.ignoreAutoCheckDays = ignoreAutoCheckDays;
      this.noAutoCheckTimesDaily = noAutoCheckTimesDaily;
      this.autoCheckTimesDaily = autoCheckTimesDaily;
    }

    public final int getAutoCheckTimesDaily() {
      return this.autoCheckTimesDaily;
    }

    public final int getIgnoreAutoCheckDays() {
      return this.ignoreAutoCheckDays;
    }

    public final int getNoAutoCheckTimesDaily() {
      return this.noAutoCheckTimesDaily;
    }

    public final void setAutoCheckTimesDaily(int autoCheckTimesDaily) {
      this.autoCheckTimesDaily = autoCheckTimesDaily;
    }

    public final void setIgnoreAutoCheckDays(int ignoreAutoCheckDays) {
      this.ignoreAutoCheckDays = ignoreAutoCheckDays;
    }

    public final void setNoAutoCheckTimesDaily(int noAutoCheckTimesDaily) {
      this.noAutoCheckTimesDaily = noAutoCheckTimesDaily;
    }
  }

  /**
   * The six values are stored as given, with no null checks on the three object parts.
   */
  public StartupConfig(int notificationSoundSwitch, AdSplash adSplash, VerData<List<AdInterstitial>> adInterstitial,
      VerData<DBFile> dreamDB, UpgradeSwitch upgradeSwitch, int monitorANR) {
    this.notificationSoundSwitch = notificationSoundSwitch;
    this.adSplash = adSplash;
    this.adInterstitial = adInterstitial;
    this.dreamDB = dreamDB;
    this.upgradeSwitch = upgradeSwitch;
    this.monitorANR = monitorANR;
  }

  public final VerData<List<AdInterstitial>> getAdInterstitial() {
    return this.adInterstitial;
  }

  public final AdSplash getAdSplash() {
    return this.adSplash;
  }

  public final VerData<DBFile> getDreamDB() {
    return this.dreamDB;
  }

  public final int getMonitorANR() {
    return this.monitorANR;
  }

  public final int getNotificationSoundSwitch() {
    return this.notificationSoundSwitch;
  }

  public final UpgradeSwitch getUpgradeSwitch() {
    return this.upgradeSwitch;
  }

  public final void setAdInterstitial(VerData<List<AdInterstitial>> adInterstitial) {
    this.adInterstitial = adInterstitial;
  }

  public final void setAdSplash(AdSplash adSplash) {
    this.adSplash = adSplash;
  }

  public final void setDreamDB(VerData<DBFile> dreamDB) {
    this.dreamDB = dreamDB;
  }

  public final void setMonitorANR(int monitorANR) {
    this.monitorANR = monitorANR;
  }

  public final void setNotificationSoundSwitch(int notificationSoundSwitch) {
    this.notificationSoundSwitch = notificationSoundSwitch;
  }

  public final void setUpgradeSwitch(UpgradeSwitch upgradeSwitch) {
    this.upgradeSwitch = upgradeSwitch;
  }
}
