/*
 * RecyclerView adapter for home cards held as a plain Object list, with a parallel list of menu
 * options that supplies each card's title by position. Binding turns a card into text lines by
 * checking its runtime type and joins them with newlines under the title. A non-empty Vendoti
 * error string replaces the lines of VendotiShopping and VendotiGoLive cards, and a card that
 * yields no lines shows the CARD_EMPTY_LBL text.
 */
package com.pridalor.nm.view.home.cards.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pridalor.nm.R;
import com.pridalor.nm.helper.Branding;
import com.pridalor.nm.model.cardshome.alerts.Alerts;
import com.pridalor.nm.model.cardshome.events.Events;
import com.pridalor.nm.model.cardshome.medias.MediaCard;
import com.pridalor.nm.model.cardshome.members.Members_;
import com.pridalor.nm.model.cardshome.trainingprogram.TrainingProgramCard;
import com.pridalor.nm.model.cardshome.vendotiGoLive.VendotiGoLive;
import com.pridalor.nm.model.cardshome.vendotiShopping.VendotiShopping;
import com.pridalor.nm.util.LocStringUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The home cards: each card shows its option's title over the lines of its model.
 */
public class CardsHomeListAdapter extends RecyclerView.Adapter<CardsHomeListAdapter.ViewHolder> {
    private final FragmentActivity activity;
    private ArrayList<Object> cards = new ArrayList<>();
    private ArrayList<Branding.MenuOption> options = new ArrayList<>();
    private String vendotiError;
    
    public CardsHomeListAdapter(FragmentActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Keeps the given list references and rebinds every row with notifyDataSetChanged. options
     * needs at least as many entries as cards, in matching order, because onBindViewHolder reads
     * both at the same position.
     */
    public void setCardsList(ArrayList<Object> cards, ArrayList<Branding.MenuOption> options,
                             String vendotiError) {
        this.cards = cards;
        this.options = options;
        this.vendotiError = vendotiError;
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_card_home, parent, false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object card = cards.get(position);
        ArrayList<String> lines = new ArrayList<>();
        
        // While the error is set, either Vendoti card shows only the error, not its products or
        // streams; TextUtils.isEmpty treats null and "" alike, so either lets the card render
        // normally.
        if ((card instanceof VendotiShopping || card instanceof VendotiGoLive)
                && !TextUtils.isEmpty(vendotiError)) {
            lines.add(vendotiError);
        } else {
            addLines(card, lines);
        }
        if (lines.isEmpty()) {
            lines.add(LocStringUtil.getString(activity, R.string.CARD_EMPTY_LBL));
        }
        
        // The title comes from the option at the same position, not from the card; with cards
        // [Members_, Alerts] and options [A, B], row 0 shows A over the member counts.
        holder.tvTitle.setText(options.get(position).title);
        holder.tvLines.setText(TextUtils.join("\n", lines));
    }
    
    /**
     * Appends display lines for one card by type. The Alerts, Events, TrainingProgramCard and
     * Vendoti branches also require a non-null list, so such a card with a null list, or an object
     * of any other type, adds nothing and the caller falls back to the empty label.
     */
    private void addLines(Object card, ArrayList<String> lines) {
        if (card instanceof Members_) {
            Members_ members = (Members_) card;
            if (members.totalMembers != null) {
                // Each count is optional; a Members_ with only newMembers set yields a single
                // line.
                lines.add(activity.getString(R.string.MEMBERS_TOTAL_LBL, members.totalMembers));
            }
            if (members.newMembers != null) {
                lines.add(activity.getString(R.string.MEMBERS_NEW_LBL, members.newMembers));
            }
        } else if (card instanceof Alerts && ((Alerts) card).alerts != null) {
            for (Alerts.Alert alert : ((Alerts) card).alerts) {
                lines.add(alert.title);
            }
        } else if (card instanceof Events && ((Events) card).events != null) {
            for (Events.Event event : ((Events) card).events) {
                lines.add(event.date + " " + event.title);
            }
        } else if (card instanceof JSONObject) {
            // optString returns "" when Text is missing, so a JSONObject card without it adds no
            // line.
            String text = ((JSONObject) card).optString("Text");
            if (!text.isEmpty()) {
                lines.add(text);
            }
        } else if (card instanceof MediaCard) {
            lines.addAll(((MediaCard) card).titles);
        } else if (card instanceof TrainingProgramCard && ((TrainingProgramCard) card).programs != null) {
            for (TrainingProgramCard.Program program : ((TrainingProgramCard) card).programs) {
                // A program titled Basics at progress 40 gives the line "Basics 40%".
                lines.add(program.title + " " + program.progress + "%");
            }
        } else if (card instanceof VendotiShopping && ((VendotiShopping) card).products != null) {
            for (VendotiShopping.Product product : ((VendotiShopping) card).products) {
                lines.add(product.name);
            }
        } else if (card instanceof VendotiGoLive && ((VendotiGoLive) card).streams != null) {
            for (VendotiGoLive.Stream stream : ((VendotiGoLive) card).streams) {
                lines.add(stream.title);
            }
        }
    }
    
    @Override
    public int getItemCount() {
        return cards.size();
    }
    
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvLines;
        
        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_card_title);
            tvLines = itemView.findViewById(R.id.tv_card_lines);
        }
    }
}
