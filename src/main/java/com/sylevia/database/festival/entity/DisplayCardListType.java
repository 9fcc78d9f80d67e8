/*
 * Captures the generic list-of-DisplayCard type that Gson needs for deserializing card arrays.
 */
package com.sylevia.database.festival.entity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class DisplayCardListType extends TypeToken<List<? extends FestivalDetailEntity.DisplayCard>>
{
	DisplayCardListType()
	{
	}
}
