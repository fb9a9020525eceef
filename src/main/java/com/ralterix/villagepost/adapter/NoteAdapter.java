/*
 * Lists Note entities, with each row inflated from the adapter_note layout by the quick adapter
 * base class.
 */
package com.ralterix.villagepost.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.entity.Note;

public class NoteAdapter extends BaseQuickAdapter<Note, BaseViewHolder> {

    public NoteAdapter() {
        super(R.layout.adapter_note);
    }

    @Override
    protected void convert(BaseViewHolder helper, Note note) {

    }
}
