/*
 * One path command and its values, sized by command: L and M take 2, O 3, Q 4, C 6, and any other
 * letter leaves values null.
 */
package com.ixneren.common.android;

public final class PathSegment {
	public float[] values;
		
	char command;

	public PathSegment(char command) {
		this.command = command;
		switch (command) {
		case 'L':
		case 'M':
			values = new float[2];
			break;
		case 'O':
			values = new float[3];
			break;
		case 'Q':
			values = new float[4];
			break;
		case 'C':
			values = new float[6];
			break;
		}
	}
	
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder();
    	sb.append(command);
    	if (values != null) {
    		for (float value : values) {
    			sb.append(' ');
    			// Whole values print without a decimal, so 10.0 and 2.5 give "M 10 2.5". 3e9
    			// clamps to Integer.MAX_VALUE in the cast, fails the comparison and prints as
    			// 3.0E9.
    			int intVal = (int)value;
    			if (value == intVal) {
    				sb.append(intVal);
    			} else {
    				sb.append(value);
    			}
    		}
    	}
    	return sb.toString();
    }
}
