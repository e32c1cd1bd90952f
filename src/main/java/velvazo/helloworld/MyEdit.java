/*
 * A serializable snapshot of an edit field, holding its text as a String, its selection start and
 * its text size.
 */
package velvazo.helloworld;

import android.text.Editable;

import java.io.Serializable;

public class MyEdit implements Serializable {

	private static final long serialVersionUID = 843168812394531359L;
	private int selectionStart;
	private String editable;
	private float textSize;
	
	public Editable getEditable() {
		// Each call builds a new Editable from the stored string, so edits to the result leave
		// this object unchanged; null stays null.
		return editable == null ? null : Editable.Factory.getInstance().newEditable(editable);
	}
	public int getSelectionStart() {
		return selectionStart;
	}	
	public float getTextSize() {
		return textSize;
	}
	public void setEditable(Editable editable) {
		this.editable=editable == null ? null : editable.toString();
		
	}
	public void setSelectionStart(int selectionStart) {
		this.selectionStart=selectionStart;
		
	}
	public void setTextSize(float textSize) {
		this.textSize=textSize;
	}

}
