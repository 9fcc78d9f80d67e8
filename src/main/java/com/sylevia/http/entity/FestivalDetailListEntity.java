/*
 * Carries one versioned list of festival detail rows, using the entity type from the database
 * festival package. The list is set through the constructor or the setter, with no checks.
 */
package com.sylevia.http.entity;

import com.sylevia.database.festival.entity.FestivalDetailEntity;
import com.sylevia.http.entity.base.VerData;

import java.util.List;

public final class FestivalDetailListEntity {

  private VerData<List<FestivalDetailEntity>> festivalDetail;

  public FestivalDetailListEntity(VerData<List<FestivalDetailEntity>> festivalDetail) {
    this.festivalDetail = festivalDetail;
  }

  public final VerData<List<FestivalDetailEntity>> getFestivalDetail() {
    return this.festivalDetail;
  }

  public final void setFestivalDetail(VerData<List<FestivalDetailEntity>> festivalDetail) {
    this.festivalDetail = festivalDetail;
  }
}
