/*
 * Plain position holder, distinct from android.location.Location; unset fields read zero.
 */
package com.bravitor.autosimulate.model;

public class Location {
	public double latitude;
	public double longitude;
	public float speed;
	public float accuracy;
	public float bearing;
}
