/*
 * Inserts a comment posted from the reply dialog into its owning CommentDialog, updating the row
 * list, adapter, title count and noMoreData through the dialog's public fields.
 */
package com.obbevel.mygold.comment;

import com.obbevel.mygold.service.CommentItem;

import formatting.FormatUtils;

public class CommentInsertListener implements CommentDialog2.CommentListener {
    public final CommentDialog owner;

    public CommentInsertListener(CommentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCommentPosted(CommentItem item) {
        // Items with state 4 are ignored. Replies (index above 0) go to owner.insertPosition, set
        // by the tap that opened the dialog; others go to the top.
        if (item.state != 4) {
            int commentCount = owner.displayComments.size() + 1;
            item.count = String.valueOf(commentCount);
            owner.titleView.setText(FormatUtils.formatCount(commentCount) + "条评论");
            owner.noMoreData = true;

            if (item.index > 0) {
                owner.displayComments.add(owner.insertPosition, item);
                owner.noMoreData = true;
                owner.adapter.addData(owner.insertPosition, item);

                owner.recyclerView.scrollToPosition(owner.insertPosition);
            } else {
                owner.displayComments.add(0, item);
                owner.noMoreData = true;
                owner.adapter.addData(0, item);
                owner.recyclerView.scrollToPosition(0);
            }
        }

    }
}
