/*
 * Shows chat messages in a RecyclerView from three parallel lists that share indexes: text, type
 * and side. The type picks a right or left bubble layout and its corner shape, and the side picks
 * the background and text colors. The lists are held by reference, so whoever adds to them must
 * grow all three together, since getItemCount reads only the text list while binding reads all
 * three at the same position.
 */
package tormelor.onlinegame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.abyadtherock.egybasraarabx2.R;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    private ArrayList<String> messages;
    private ArrayList<Integer> messageTypes;
    private ArrayList<Integer> sides;
    private View.OnClickListener clickListener;

    /**
     * The context argument is not stored, and the three lists are kept by reference rather than
     * copied.
     */
    public ChatAdapter(Context context, ArrayList<String> messages, ArrayList<Integer> messageTypes, ArrayList<Integer> sides, View.OnClickListener clickListener) {
        this.sides = sides;
        this.messages = messages;
        this.messageTypes = messageTypes;
        this.clickListener = clickListener;
    }

    /**
     * Sides 0 to 3 map to green, blue, yellow and red; any other side, such as -1 or 4, gets dark
     * gray.
     */
    private int toBackgroundColor(int side) {
        switch (side) {
            case 0:
                return Color.rgb(84, 255, 84);
            case 1:
                return Color.rgb(84, 84, 255);
            case 2:
                return Color.rgb(250, 250, 40);
            case 3:
                return Color.rgb(240, 84, 84);
        }
        return Color.DKGRAY;
    }

    /**
     * Matches toBackgroundColor: black text on the light green and yellow sides, and white on
     * blue, red and any unknown side.
     */
    private int toTextColor(int side) {
        switch (side) {
            case 0:
                return Color.rgb(0, 0, 0);
            case 1:
                return Color.rgb(255, 255, 255);
            case 2:
                return Color.rgb(0, 0, 0);
            case 3:
                return Color.rgb(255, 255, 255);
        }
        return Color.WHITE;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Type 0 gets the right-hand layout; every other type, including the 1 that GameConnection
        // adds for incoming messages, gets the left one.
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_right, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_left, parent, false);
        }
        return new ChatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(12);
        if (messageTypes.get(position) == 0) {
            // The radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left,
            // so type 0 squares the top-right corner to 3 and other types square the top-left.
            shape.setCornerRadii(new float[]{12, 12, 3, 3, 12, 12, 12, 12});
        } else {
            shape.setCornerRadii(new float[]{3, 3, 12, 12, 12, 12, 12, 12});
        }
        int backgroundColor = toBackgroundColor(sides.get(position));
        shape.setColor(backgroundColor);
        holder.text.setText(messages.get(position));
        holder.text.setTextColor(toTextColor(sides.get(position)));
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            holder.text.setBackground(shape);
        } else {
            holder.text.setBackgroundDrawable(shape);
        }
        // Passing the current typeface keeps its family and only adds bold.
        holder.text.setTypeface(holder.text.getTypeface(), Typeface.BOLD);
        // Every row shares the one listener given to the constructor, so a click on any message
        // reaches the same handler.
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messageTypes.get(position);
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        RelativeLayout parentLayout;

        public ChatViewHolder(View itemView) {
            super(itemView);
            // Both layouts must define inner_text and parent_layout, or findViewById returns null
            // for these fields.
            text = (TextView) itemView.findViewById(R.id.inner_text);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
        }
    }
}
