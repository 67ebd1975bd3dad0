/*
 * An empty model type with no fields or methods.
 */
package com.garmelix.status_app.model;

public class OptionModel {
}
