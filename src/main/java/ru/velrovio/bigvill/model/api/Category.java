/*
 * A Serializable class with no fields or behavior of its own.
 */
package ru.velrovio.bigvill.model.api;

import java.io.Serializable;

public class Category implements Serializable {
}
