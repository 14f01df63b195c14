/*
 * Anything that can build and return a Route through fetch.
 */
package com.lordero.taskease.model;

public interface TaskProvider {
	Route fetch();
	
}
