/*
 * An empty interface that declares no methods.
 */
package com.quameza.app.bean.privatephoto;

public interface IPhotoItem {
}
