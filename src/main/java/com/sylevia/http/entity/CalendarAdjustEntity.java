/*
 * Holds three calendar payloads, each wrapped in VerData. The constructor sets all three together,
 * and setters can replace them one at a time. No field is checked or copied, so callers share
 * whatever objects they pass in.
 */
package com.sylevia.http.entity;

import com.sylevia.http.entity.base.VerData;

import java.util.List;
import java.util.Map;

public final class CalendarAdjustEntity {

  private VerData<Map<String, Map<String, String>>> almanac;

  private VerData<List<Integer>> lunar;

  private VerData<Map<String, List<Integer>>> solarTerms;

  /**
   * Arguments come in the order lunar, solar terms, almanac, which differs from the order the
   * fields are declared above.
   */
  public CalendarAdjustEntity(VerData<List<Integer>> lunar,
      VerData<Map<String, List<Integer>>> solarTerms, VerData<Map<String, Map<String, String>>> almanac) {
    this.lunar = lunar;
    this.solarTerms = solarTerms;
    this.almanac = almanac;
  }

  public final VerData<Map<String, Map<String, String>>> getAlmanac() {
    return this.almanac;
  }

  public final VerData<List<Integer>> getLunar() {
    return this.lunar;
  }

  public final VerData<Map<String, List<Integer>>> getSolarTerms() {
    return this.solarTerms;
  }

  public final void setAlmanac(VerData<Map<String, Map<String, String>>> almanac) {
    this.almanac = almanac;
  }

  public final void setLunar(VerData<List<Integer>> lunar) {
    this.lunar = lunar;
  }

  public final void setSolarTerms(VerData<Map<String, List<Integer>>> solarTerms) {
    this.solarTerms = solarTerms;
  }
}
