/*
 * Shows one app icon per AppEntity and, after each icon is posted to its view, calls explode on
 * that entity's mView with the icon.
 */
package purify.phonecollage.moblepurify.cleandata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.appcleandata.AppEntity;

public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.MyHolderView> {
    /**
     * The list is kept by reference, so the item count follows whatever the caller puts in it.
     */
    private final List<AppEntity> bitmapListBack;

    public RecycleViewAdapter(List<AppEntity> bitmapListBack) {
        this.bitmapListBack = bitmapListBack;
    }

    @Override
    public MyHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item's root are not applied against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cleanadapter_item, null);
        return new MyHolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolderView myHolderView, final int position) {
        myHolderView.appIcon.setImageBitmap(bitmapListBack.get(position).mAppIcon);
        // Posting defers the call until the view has been attached and laid out, so the icon has a
        // size and position when it is used.
        myHolderView.appIcon.post(() -> bitmapListBack.get(position).mView.explode(myHolderView.appIcon,null));
    }

    @Override
    public int getItemCount() {
        return bitmapListBack.size();
    }

    static public class MyHolderView extends RecyclerView.ViewHolder {
        private final ImageView appIcon;

        public MyHolderView(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.appiconimage);
        }
    }
}
