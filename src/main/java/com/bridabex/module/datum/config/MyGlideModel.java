/*
 * Empty class: it declares no fields, methods or behaviour.
 */
package com.bridabex.module.datum.config;

public class MyGlideModel {

}
