/*
 * An empty class with no fields or methods.
 */
package com.quameza.app.bean.spaceclean;

public class RecycleGroupBean {
}
