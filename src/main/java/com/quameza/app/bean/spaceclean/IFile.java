/*
 * An empty interface that declares no members.
 */
package com.quameza.app.bean.spaceclean;

public interface IFile {
}
