/*
 * Keeps a linear history of UndoState objects, with a cursor, visibleState, on the state currently
 * shown. Undo and redo move the cursor, and saving a new state first discards every state after
 * it. Every change sets wasModified, and that field is transient, so serializers that honour the
 * modifier skip it.
 */
package com.ixneren.common.android.undo;

import com.ixneren.common.android.Proguard;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A list of undoable states.
 */
public class UndoStack implements Proguard.Keep {
	private List<UndoState> stateList;
	private transient boolean wasModified;
	/**
	 * Is -1 only when the list is empty; otherwise it is a valid index into stateList.
	 */
	private int visibleState;

	public UndoStack() {
		wasModified = false;
		stateList = new ArrayList<UndoState>();
		visibleState = -1;
	}

	public boolean isEmpty() {
		return stateList.isEmpty();
	}

	public boolean wasModified() {
		return wasModified;
	}

	public void setWasModified(boolean b) {
		wasModified = b;
	}

	public int getSize() {
		return stateList.size();
	}

	public boolean hasRedo() {
		return visibleState < stateList.size() - 1;
	}

	public boolean hasUndo() {
		// Undo needs the cursor above 0, so the state at index 0 works as a base that is never
		// undone past.
		return visibleState > 0;
	}

	public int getVisibleState() {
		return visibleState;
	}

	/**
	 * 
	 * @return The old states.
	 */
	public List<UndoState> clear() {
		wasModified = true;
		List<UndoState> oldStateList = new LinkedList<UndoState>(stateList);
		stateList.clear();
		visibleState = -1;
		
		return oldStateList;
	}

	/**
	 * 
	 * @param state
	 * @return The old (dropped) states that come after the new state, for example if you drew 4 strokes(1,2,3,4), undid 2 (so that 1,2 still shows)
	 * and then drew a new stroke(5), the old states(3,4) are returned.
	 */
	public List<UndoState> saveState(UndoState state) {
		wasModified = true;
		List<UndoState> oldStates = new LinkedList<UndoState>();
		// For example, with states [1,2,3,4] and the cursor at 1, this removes 4 and then 3,
		// appends 5, and leaves the cursor at 2.
		while (stateList.size() > visibleState + 1) {
			oldStates.add(stateList.remove(stateList.size()-1));
		}

		stateList.add(state);
		visibleState = stateList.size() - 1;
		
		return oldStates;
	}
	
	/**
	 * Steps back one state so that saveState drops the old visible state and puts the new one in
	 * its slot. When the cursor is 0, nothing is undone and the new state is saved after the
	 * current one.
	 */
	public void replaceLastState(UndoState newState) {
		if (hasUndo()) {
			undo();
		}
		saveState(newState);
	}

	public UndoState undo() {
		UndoState undoState;
		if (hasUndo()) {
			wasModified = true;
			undoState = stateList.get(--visibleState);
		} else {
			undoState = null;
		}

		return undoState;
	}

	public UndoState redo() {
		UndoState redoState;

		if (hasRedo()) {
			wasModified = true;
			redoState = stateList.get(++visibleState);
		} else {
			redoState = null;
		}

		return redoState;
	}
	
	public UndoState getPreviousStateOfType(Class<?> clazz) {
		UndoState undoState = null;
		// Includes the visible state itself; with an empty stack the cursor is -1, so the loop
		// does not run and the method returns null.
		for (int i = visibleState; i >= 0; i--) {
			UndoState us = stateList.get(i);
			if (clazz.isInstance(us)) {
				undoState = us;
				break;
			}
		}
		return undoState;
	}
	
	public List<UndoState> getPreviousStatesOfType(Class<?> clazz) {
		List<UndoState> undoStateList = new LinkedList<UndoState>();
		// Results are ordered newest first.
		for (int i = visibleState; i >= 0; i--) {
			UndoState us = stateList.get(i);
			if (clazz.isInstance(us)) {
				undoStateList.add(us);
			}
		}
		
		return undoStateList;
	}
	
	public UndoState getNextStateOfType(Class<?> clazz) {
		UndoState undoState = null;
		// Starts at the visible state, so a matching current state wins over any redo entry.
		for (int i = visibleState; i < stateList.size(); i++) {
			UndoState us = stateList.get(i);
			if (clazz.isInstance(us)) {
				undoState = us;
				break;
			}
		}
		return undoState;
	}
	
	public UndoState getFirstStateOfType(Class<?> clazz) {
		UndoState undoState = null;
		// Ignores the cursor and also searches states that are only reachable by redo.
		for (int i = 0; i < stateList.size(); i++) {
			UndoState us = stateList.get(i);
			if (clazz.isInstance(us)) {
				undoState = us;
				break;
			}
		}
		return undoState;
	}
}
