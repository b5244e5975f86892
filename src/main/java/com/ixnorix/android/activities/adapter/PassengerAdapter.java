/*
 * Lists a user's passengers, with an optional delete icon on each row and deletion done by a
 * background task. getView binds each row, attaching DeleteClickListener to the icon and
 * PassengerItemClickListener to the row. A delete goes in three steps: DeleteClickListener stores
 * selectedPassenger, DeleteConfirmListener calls runAsyncTask, and DeleteTask removes that
 * passenger and reports to the callback set with setDeleteCallback. The deleting flag keeps a
 * second task from starting while one is running.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.PassengerEntity;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

public class PassengerAdapter extends BaseAdapter {
    private boolean deleteVisible;
    /**
     * True while a DeleteTask runs; checked in onPreExecute.
     */
    private boolean deleting;
    private OnFinishedListener deleteCallback;
    private List<PassengerEntity> passengers;
    Context context;
    /**
     * Set by DeleteClickListener and read by DeleteTask as the passenger to delete.
     */
    PassengerEntity selectedPassenger;

    public PassengerAdapter(Context context, List<PassengerEntity> data) {
        // The list is kept as passed, so addAll also changes the caller's list.
        this.passengers = data;
        this.context = context;
    }

    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    public int getRealCount() {
        return passengers != null ? passengers.size() : 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        return getRealCount() > 0 ? passengers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.passenger_item, null);
            PassengerViewHolder holder = new PassengerViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.passenger_name_text_view);
            holder.enNameView = (TextView) convertView.findViewById(R.id.passenger_en_name_text_view);
            holder.idInfoView = (TextView) convertView.findViewById(R.id.passenger_id_info_text_view);
            holder.deleteIcon = convertView.findViewById(R.id.delete_icon);
            holder.dividerNormal = convertView.findViewById(R.id.divide_line_normal);
            holder.dividerEnd = convertView.findViewById(R.id.divide_line_end);
            holder.dividerStart = convertView.findViewById(R.id.divide_line_start);
            convertView.setTag(holder);
        }

        PassengerViewHolder holder = (PassengerViewHolder) convertView.getTag();
        PassengerEntity entity = passengers.get(position);
        holder.nameView.setText(entity.getNameZh());

        if (!TextUtils.isEmpty(entity.getEnName())) {
            holder.enNameView.setText(entity.getEnName());
            holder.enNameView.setVisibility(View.VISIBLE);
        } else {
            holder.enNameView.setVisibility(View.GONE);
        }

        // The start divider shows only on the first row. The last row shows the end divider in
        // place of the normal one, and a single row shows both start and end.
        if (position == 0) {
            holder.dividerStart.setVisibility(View.VISIBLE);
        } else {
            holder.dividerStart.setVisibility(View.GONE);
        }

        if (position == getRealCount() - 1) {
            holder.dividerEnd.setVisibility(View.VISIBLE);
            holder.dividerNormal.setVisibility(View.GONE);
        } else {
            holder.dividerEnd.setVisibility(View.GONE);
            holder.dividerNormal.setVisibility(View.VISIBLE);
        }

        // The passport is shown in preference to the identity card, each with its label; with
        // neither, the id line is hidden.
        if (!TextUtils.isEmpty(entity.getPassport())) {
            holder.idInfoView.setText("护照 " + entity.getPassport());
            holder.idInfoView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(entity.getIdentitycard())) {
            holder.idInfoView.setText("身份证 " + entity.getIdentitycard());
            holder.idInfoView.setVisibility(View.VISIBLE);
        } else {
            holder.idInfoView.setVisibility(View.GONE);
        }

        // The entity is stored under passengerTagId for row taps and as the icon's plain tag for
        // delete taps.
        convertView.setTag(R.id.passengerTagId, entity);
        holder.deleteIcon.setVisibility((deleteVisible ? View.VISIBLE : View.GONE));
        holder.deleteIcon.setTag(entity);
        holder.deleteIcon.setOnClickListener(new DeleteClickListener(this));
        convertView.setOnClickListener(new PassengerItemClickListener(this));
        return convertView;
    }

    /**
     * Refreshes the list so every row picks up the new icon visibility.
     */
    public void setDeleteVisiable(boolean visiable) {
        deleteVisible = visiable;
        notifyDataSetChanged();
    }

    public void addAll(List<PassengerEntity> data) {
        passengers.addAll(data);
    }

    public static class PassengerViewHolder {
        TextView nameView;
        TextView enNameView;
        TextView idInfoView;
        View deleteIcon;
        View dividerNormal;
        View dividerEnd;
        View dividerStart;
    }


    /**
     * Deletes selectedPassenger through UserProvider off the main thread; the params play no part
     * in choosing the passenger.
     */
    protected class DeleteTask extends IxnorixAsyncTask {
        DataResult result;

        @Override
        protected Object doInBackground(Object[] params) {
            return deletePassenger((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDeleteResult((Boolean) result);
        }

        /**
         * If a delete is already running, the new task cancels itself; otherwise it sets the flag
         * before starting.
         */
        @Override
        protected void onPreExecute() {
            if (deleting) {
                cancel(true);
            } else {
                deleting = true;
                super.onPreExecute();
            }
        }

        protected Boolean deletePassenger(String... params) {
            UserProvider provider = new UserProvider();
            result = provider.passengerDelete(context, selectedPassenger);
            return result.isSuccess();
        }

        /**
         * Clears the flag first so a later delete can start. On success it shows a toast and calls
         * deleteCallback; on failure it shows the error message. Any exception here, such as from
         * an unset callback, is logged and not rethrown.
         */
        protected void onDeleteResult(Boolean success) {
            try {
                deleting = false;

                if (success) {
                    Toast.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT).show();
                    deleteCallback.onFinished();
                } else {
                    DialogUtils.showTipDialog(context, result.getErrorMsg());
                }
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(success);
        }
    }

    /**
     * Starts a new task with one empty string parameter; the passenger comes from
     * selectedPassenger.
     */
    public void runAsyncTask() {
        new DeleteTask().execute(new String[]{""});
    }

    public void setDeleteCallback(OnFinishedListener callback) {
        deleteCallback = callback;
    }

    /**
     * Called after a successful delete so the owner can refresh the list.
     */
    public interface OnFinishedListener {
        public void onFinished();
    }
}
