package com.ixneren.common.android.undo;

/**
 * One state kept by an UndoStack.
 */
public interface UndoState {
}
