/*
 * Plain mutable pair of strings, name and number, with no validation.
 */
package com.bravitor.autosimulate.model;

public class Contact {
	public String name;
	public String number;
}
