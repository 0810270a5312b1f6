/*
 * Binds permission entities to rows showing the name and a granted or denied label, in grey when
 * granted and blue when denied. Every row shares one click listener, which opens this app's
 * details page in system settings; the list itself is never edited here.
 */
package com.torderix.msx.ncb.permission;

import com.solvaza.privacy.setting.entity.PermissionEntity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.msx.ncb.R;

import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.ItemHolder> {

    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<PermissionEntity> data;
    private Context context;

    public PermissionAdapter(Context context, List<PermissionEntity> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_item_permission_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(data.get(position), clickListener);
    }

    @Override
    public int getItemCount() {
        return null == data ? 0 : data.size();
    }


    static class ItemHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView tvTitle, tvContent;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

        private void bindData(PermissionEntity entity, View.OnClickListener clickListener) {
            tvTitle.setText(entity.getPermissionName());
            // The label and its colour both follow the same granted flag.
            tvContent.setText(entity.isGranted() ? R.string.mine_permission_state_granted : R.string.mine_permission_state_denied);
            tvContent.setTextColor(itemView.getContext().getResources().getColor(entity.isGranted() ? R.color.hp_text_grey : R.color.hp_text_blue));
            // Every row gets the same listener, so all rows open the same settings page.
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * Captures the adapter's context, which must be able to start activities; PermissionActivity
     * passes itself.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Builds a "package" URI from this app's package name, so the settings page opens for
            // this app.
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            localIntent.setData(uri);
            context.startActivity(localIntent);
        }
    };

}
