/*
 * Exposes comments through getDataList from a list that starts empty.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.CommentEntity;

import java.util.ArrayList;
import java.util.List;

public class CommentListDataResult extends ListDataResult {
    private static final long serialVersionUID = 1L;
    private List<CommentEntity> mCommentList = new ArrayList<CommentEntity>();

    @Override
    public List<CommentEntity> getDataList() {
        return mCommentList;
    }

    /**
     * Despite its name, this setter replaces the comment list that getDataList returns.
     */
    public void setCounponList(List<CommentEntity> mCommentList) {
        this.mCommentList = mCommentList;
    }

}
