/*
 * Lists permissions in a RecyclerView, one row per PermissionEntity, showing its name and a
 * granted or denied label in grey or blue. The adapter keeps the list it is given and reads it on
 * each bind, so changes to the entities appear after a rebind. Tapping a row opens the
 * notification settings for the notification key, or this app's system details page for any other
 * key.
 */
package com.torderix.metro.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.R;
import com.torderix.metro.tools.NotificationUtil;

import java.util.List;

/**
 * description:隐私设置页权限列表适配器
 */
public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.ItemHolder> {
    private Context context;
    private List<PermissionEntity> data;
    /**
     * One listener is shared by all rows and uses the adapter's context, so that context must be
     * able to start an activity.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onClick(PermissionEntity permissionEntity) {
            if (context.getString(R.string.permission_notification).equals(permissionEntity.getPermissionKey())) {
                NotificationUtil.goNotificationSetting(context);
            } else {
                //跳系统应用详情设置页
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's package name makes the details screen open for
                // this app.
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            }
        }
    };


    /**
     * 构造方法
     *
     * @param context context
     * @param data    data
     */
    public PermissionAdapter(Context context, List<PermissionEntity> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_item_permission_manager, parent, false);
        return new ItemHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Rebinding replaces the row's click handler, so a recycled view always acts on its
        // current entity.
        holder.bindData(data.get(position), clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    interface ClickListener {
        void onClick(PermissionEntity permissionEntity);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private View itemView;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

        private void bindData(PermissionEntity permissionEntity, ClickListener onClickListener) {
            Context context = itemView.getContext();
            tvTitle.setText(permissionEntity.getPermissionName());
            tvContent.setText(permissionEntity.isGranted() ? R.string.permission_state_granted : R.string.permission_state_denied);
            // The color is picked from the same granted flag as the label: grey when granted, blue
            // when denied.
            tvContent.setTextColor(context.getResources().getColor(permissionEntity.isGranted() ? R.color.permission_text_grey : R.color.permission_text_blue));

            // The lambda captures the entity bound at this moment, so the click reports the row's
            // current data.
            itemView.setOnClickListener(view -> onClickListener.onClick(permissionEntity));
        }

    }

}
