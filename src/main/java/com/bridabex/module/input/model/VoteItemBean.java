/*
 * A serializable vote option holding a hint, the typed content and a delete flag, plus a link to
 * its input field.
 */
package com.bridabex.module.input.model;

import android.widget.EditText;

import java.io.Serializable;

/**
 * One vote option. The bound EditText is transient: it is neither serialised nor saved in drafts.
 */
public class VoteItemBean implements Serializable {
    private String hint;
    private String content;
    /**
     * Fixed at construction; there is no setter.
     */
    private boolean del;
    /**
     * After deserialisation this is null until setEditText binds a field again.
     */
    private transient EditText editText;

    public VoteItemBean(String hint, String content, boolean del) {
        this.hint = hint;
        this.content = content;
        this.del = del;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isDel() {
        return del;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
