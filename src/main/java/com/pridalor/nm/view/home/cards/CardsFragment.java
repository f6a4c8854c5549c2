/*
 * Shows the home screen's cards in a RecyclerView and loads their content from the server. A load
 * starts on resume, when the settings dialog saves, or on a local MSG_CONTENT_CHANGED broadcast.
 * getConfigCards turns the enabled configured options into the shared views list, resolving and
 * storing a country and language for each media option, and getCardsHome sends that list. The
 * response goes to updateCards, which maps it to card models for the adapter, while failures go to
 * onFailure; either path can notify the listener's onViewReady. The view-bound fields only live
 * between onCreateView and onDestroyView.
 */
package com.pridalor.nm.view.home.cards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pridalor.nm.R;
import com.pridalor.nm.helper.Branding;
import com.pridalor.nm.helper.Globals;
import com.pridalor.nm.helper.Lib;
import com.pridalor.nm.model.cardshome.alerts.Alerts;
import com.pridalor.nm.model.cardshome.events.Events;
import com.pridalor.nm.model.cardshome.medias.MediaCard;
import com.pridalor.nm.model.cardshome.members.Members_;
import com.pridalor.nm.model.cardshome.trainingprogram.TrainingProgramCard;
import com.pridalor.nm.model.cardshome.vendotiGoLive.VendotiGoLive;
import com.pridalor.nm.model.cardshome.vendotiShopping.VendotiShopping;
import com.pridalor.nm.model.message.CardsHomeMessage;
import com.pridalor.nm.model.rest.request.RequestObject;
import com.pridalor.nm.rest.ServiceApiHelper;
import com.pridalor.nm.util.FragmentUtil;
import com.pridalor.nm.util.LocStringUtil;
import com.pridalor.nm.view.commons.custom.CustomClientImageView;
import com.pridalor.nm.view.home.MainViewFragment;
import com.pridalor.nm.view.home.cards.adapters.CardsHomeListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class CardsFragment extends Fragment implements
        SettingsCardsHomeDialog.SettingsCardsHomeFragmentListener {
    /**
     * Host activity captured in onAttach and used as the Context for every Globals, Lib and
     * service call; it is null again after onDetach.
     */
    private FragmentActivity activity;
    
    /**
     * Created in onCreateView and nulled in onDestroyView; updateCards hands it each built card
     * list.
     */
    private CardsHomeListAdapter adapter;
    
    /**
     * Kept so onDestroyView can stop the request still in flight; reassigned on every load from
     * ServiceApiHelper.getInstance.
     */
    private ServiceApiHelper serviceApiHelper;
    
    /**
     * Registered with LocalBroadcastManager in onCreateView and unregistered in onDestroyView, so
     * the two calls must stay paired.
     */
    private BroadcastReceiver onContentChanged;
    private CustomClientImageView ivSettingsCards;
    /**
     * Each entry pairs a ViewType with a MediasCountries object that maps country codes to arrays
     * of language codes. When this is null, media options are requested as plain names with no
     * country or language.
     */
    private JSONArray availableMediasCountries;
    
    /**
     * Overwritten for each media option while getConfigCards runs, so the request carries the pair
     * from the last media option handled.
     */
    public String mediasDefaultCountry;
    public String mediasDefaultLanguage;
    
    /**
     * Request payload shared by getConfigCards and getBestDefaultCountryAndLanguage: a plain
     * String per ordinary card and a JSONObject per media card, in option order; it is cleared at
     * the start of each build.
     */
    private final ArrayList<Object> views = new ArrayList<>();
    /**
     * Set from outside; onDestroyView clears it, so it must be set again after the view is
     * recreated.
     */
    private CardsFragmentListener listener;
    
    public CardsFragment() {
        // Required empty public constructor
    }
    
    public static CardsFragment newInstance() {
        return new CardsFragment();
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cards, container, false);
        
        RecyclerView rv = view.findViewById(R.id.rv_cards_home);
        ivSettingsCards = view.findViewById(R.id.iv_settings_card_home);
        TextView tvPlusCard = view.findViewById(R.id.tv_plus_card);
        // Works because onAttach has already set activity before onCreateView runs.
        tvPlusCard.setText(LocStringUtil.getString(activity, R.string.CARD_LBL_TAG));
        
        rv.setHasFixedSize(false);
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 10dp below every card except the last, so no trailing gap sits under the
                // list. For example, with three cards, positions 0 and 1 get the gap and position
                // 2 gets none.
                final int spacing = Lib.converDpToPixel(activity, 10);
                
                final int totalItemCount = parent.getAdapter() != null ?
                        parent.getAdapter().getItemCount() : 0;
                
                if (totalItemCount - 1 != parent.getChildAdapterPosition(view)) {
                    // item is not the last item in the list
                    outRect.bottom = spacing;
                }
            }
        });
        
        adapter = new CardsHomeListAdapter(activity);
        rv.setAdapter(adapter);
        
        // The dialog gets this fragment as its listener, so a save there comes back through
        // onSaveConfigCards.
        ivSettingsCards.setOnClickListener((View v) -> {
            SettingsCardsHomeDialog dialog = SettingsCardsHomeDialog.newInstance();
            dialog.setListener(this);
            dialog.show(getChildFragmentManager(), SettingsCardsHomeDialog.class.getSimpleName());
        });
        
        // Reloads without a loader when a MSG_CONTENT_CHANGED broadcast arrives; an exception in
        // the reload is printed and ignored.
        this.onContentChanged = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    CardsFragment.this.onRefresh(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter filter = new IntentFilter("MSG_CONTENT_CHANGED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(this.onContentChanged, filter);
    
        // Assigned here, and onResume runs after onCreateView, so the table is in place before the
        // first load.
        availableMediasCountries = Globals.mediasCountries;
        return view;
    }
    
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a FragmentActivity is kept; any other context leaves activity null.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Loads with a loader only when MainViewFragment is the top fragment and this resume did
        // not come back from another activity. The flag is reset on every resume, so the next
        // resume loads again.
        if (FragmentUtil.getTop(activity) instanceof MainViewFragment
                && !Globals.isOtherActivityInFront) {
            getConfigCards(true);
        }
        Globals.isOtherActivityInFront = false;
    }
    
    @Override
    public void onDestroyView() {
        // activity stays set until onDetach, since a view made again from the back stack needs it.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this.onContentChanged);
        // Stops the pending request before the adapter and the other fields are dropped below.
        if (serviceApiHelper != null) {
            serviceApiHelper.stopCall();
        }
        
        adapter = null;
        serviceApiHelper = null;
        onContentChanged = null;
        listener = null;
        
        ivSettingsCards = null;
        // The media defaults and the country table are cleared too; the table is read again from
        // Globals when the view is recreated.
        mediasDefaultCountry = null;
        mediasDefaultLanguage = null;
        availableMediasCountries = null;
        
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Cleared last; anything that calls into the fragment after this gets a null context.
        activity = null;
        super.onDetach();
    }
    
    @Override
    public void onSaveConfigCards() {
        // Called by SettingsCardsHomeDialog once the cards are saved; reloads with the loader
        // shown.
        getConfigCards(true);
    }
    
    public void setListener(final CardsFragmentListener listener) {
        this.listener = listener;
    }
    
    /**
     * Public reload entry, used by the broadcast receiver with showLoader false.
     */
    public void onRefresh(boolean showLoader) {
        getConfigCards(showLoader);
    }
    
    private void getConfigCards(boolean showLoader) {
        try {
            // Options are reread on each build, so settings saved in the dialog are picked up.
            // When there are none, views stays empty and no request is sent.
            final ArrayList<Branding.MenuOption> options = Globals.getConfigCardsHome(activity);
            
            views.clear();
            
            if (options != null && !options.isEmpty()) {
                String type, storedLanMediasHome, lanPlusCountry;
                
                for (final Branding.MenuOption option : options) {
                    // Only options with enabled == 1 are requested. VENDOTI types are sent by
                    // their type and the others by their action.
                    if (option.enabled == 1) {
                        // An action containing "media" takes the media branch only when the
                        // country table is loaded; otherwise it falls to the last branch and is
                        // sent as a plain name.
                        if (!option.action.contains("media")) { // Sample, members, alerts, events
                            if (option.type != null && option.type.contains("VENDOTI")) {
                                views.add(option.type);
                            } else {
                                views.add(option.action);
                            }
                        } else if (availableMediasCountries != null) {
                            // Media views case
                            type = getType(option);
                            
                            // Getting stored device language and country
                            storedLanMediasHome = Globals.getStoredDeviceLanguageMedias(activity, type);
                            
                            // Gives a tag such as "es-MX". When it differs from what is stored for
                            // this media type, the new tag is stored and the chosen language and
                            // country are reset to the device's, so a device locale change
                            // replaces an earlier choice for that card.
                            // getDefaultCountryAndLanguage then appends the media entry to views.
                            lanPlusCountry = Lib.getLanguage() + "-" + Lib.getCountry();
                            
                            // Checking if the stored device language and country for the medias is updated
                            if (storedLanMediasHome == null || storedLanMediasHome.isEmpty()
                                    || !lanPlusCountry.equals(storedLanMediasHome)) {
                                
                                // If not updated, save the stored device language in shared preferences
                                Globals.setStoredDeviceLanMediasHome(activity, type, lanPlusCountry);
                                //save the language...
                                Globals.setSelectedLanguageByTypeHome(activity, type, Lib.getLanguage());
                                // save the country
                                Globals.setSelectedCountryByTypeHome(activity, type, Lib.getCountry());
                            }
                            
                            // Checking and getting selected country and language to save the default country and language for service call
                            getDefaultCountryAndLanguage(type, option);
                        } else {
                            if (option.type != null && option.type.contains("VENDOTI")) {
                                views.add(option.type);
                            } else {
                                views.add(option.action);
                            }
                        }
                    }
                }
                
                // The request is sent even when every option is disabled and views is empty. An
                // exception anywhere above is printed and stops the load with nothing sent.
                getCardsHome(views, showLoader);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void getCardsHome(ArrayList<Object> views, boolean showLoader) {
        // Builds the message from views plus the current media default pair; 115 is passed
        // unchanged to RequestObject.
        RequestObject requestObject = new RequestObject(
                CardsHomeMessage.create(views, mediasDefaultCountry, mediasDefaultLanguage),
                115
        );
        
        serviceApiHelper = ServiceApiHelper.getInstance(activity);
        // Service error alerts are turned off, so onFailure's own dialog is the one shown.
        serviceApiHelper.enableErrorAlerts(false);
        serviceApiHelper.enqueue(requestObject, showLoader,
                new ServiceApiHelper.CallBack<JSONObject>() {
                    @Override
                    public void onMsgReceive(JSONObject object) {
                        CardsFragment.this.updateCards(object);
                    }
                    
                    @Override
                    public void onMsgFailure(String errMsg) {
                        CardsFragment.this.onFailure();
                    }
                    
                    @Override
                    public void onHttpFailure() {
                        CardsFragment.this.onFailure();
                    }
                });
    }
    
    /**
     * Builds the card list and the matching option list in the order of the configured options,
     * not the order of the response. Options the response leaves out get an empty model, so each
     * card keeps its own option's title.
     */
    private void updateCards(JSONObject jsonResponse) {
        // arr and optionsChecked grow together, one entry each per matched option, and go to the
        // adapter as a pair.
        ArrayList<Object> arr = new ArrayList<>();
        ArrayList<Branding.MenuOption> optionsChecked = new ArrayList<>();
        Gson gson = new Gson();
        String vendotiError = null;
        try {
            if (jsonResponse.has("Views") && !jsonResponse.isNull("Views")) {
                // Options are read again here, so they reflect the settings at response time, not
                // at request time.
                final ArrayList<Branding.MenuOption> options =
                        Globals.getConfigCardsHome(activity);
                
                if (jsonResponse.get("Views") instanceof JSONObject) {
                    JSONObject jViews = jsonResponse.getJSONObject("Views");
                    
                    for (Branding.MenuOption option : options) {
                        // Branches are tried in this order and the first match wins. The four
                        // named actions and the media branch skip VENDOTI types, which only the
                        // two exact-type branches below take.
                        if (option.action.equals("members") && option.enabled == 1
                                && (option.type == null || !option.type.contains("VENDOTI"))) {
                            if (jViews.has("members")) {
                                arr.add(gson.fromJson(
                                        jViews.getJSONObject("members").toString(), Members_.class
                                ));
                            } else {
                                arr.add(new Members_());
                            }
                            
                            optionsChecked.add(option);
                        } else if (option.action.equals("alerts") && option.enabled == 1
                                && (option.type == null || !option.type.contains("VENDOTI"))) {
                            if (jViews.has("alerts")) {
                                arr.add(gson.fromJson(
                                        jViews.getJSONObject("alerts").toString(), Alerts.class
                                ));
                            } else {
                                arr.add(new Alerts());
                            }
                            
                            optionsChecked.add(option);
                        } else if (option.action.equals("events") && option.enabled == 1
                                && (option.type == null || !option.type.contains("VENDOTI"))) {
                            if (jViews.has("events")) {
                                arr.add(gson.fromJson(
                                        jViews.getJSONObject("events").toString(), Events.class
                                ));
                            } else {
                                arr.add(new Events());
                            }
                            
                            optionsChecked.add(option);
                        } else if (option.action.equals("sample") && option.enabled == 1
                                && (option.type == null || !option.type.contains("VENDOTI"))) {
                            if (jViews.has("sample")) {
                                // The sample card stays a raw JSONObject instead of a model; an
                                // absent key gives an empty one.
                                arr.add(jViews.getJSONObject("sample"));
                            } else {
                                arr.add(new JSONObject());
                            }
                            optionsChecked.add(option);
                        } else if (gson.toJson(option).contains("media") && option.enabled == 1
                                && (option.type == null || !option.type.contains("VENDOTI"))) {
                            // This branch matches when "media" appears anywhere in the option as
                            // serialized by Gson, not only in its action. The card is read under
                            // the option's own action key.
                            if (jViews.has(option.action)) {
                                try {
                                    JSONObject mediasJsonObject = jViews.getJSONObject(option.action);
                                    MediaCard mediaCard = gson.fromJson(
                                            mediasJsonObject.toString(), MediaCard.class
                                    );
                                    
                                    // After Gson maps the fields, parseData also receives the raw
                                    // object; an exception here is printed.
                                    mediaCard.parseData(mediasJsonObject);
                                    arr.add(mediaCard);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (option.enabled == 1) {
                                arr.add(new MediaCard());
                            }
                            
                            optionsChecked.add(option);
                        } else if (option.type != null && option.type.equals("VENDOTI_SHOPPING")
                                && option.enabled == 1) {
                            // VENDOTI_SHOPPING and VENDOTI_GO_LIVE are matched by exact type and
                            // read under that type as the key, not under the action.
                            if (jViews.has("VENDOTI_SHOPPING")) {
                                arr.add(gson.fromJson(jViews.getJSONObject("VENDOTI_SHOPPING").toString(),
                                        VendotiShopping.class
                                ));
                            } else {
                                arr.add(new VendotiShopping());
                            }
                            
                            optionsChecked.add(option);
                        } else if (option.type != null && option.type.equals("VENDOTI_GO_LIVE")
                                && option.enabled == 1) {
                            if (jViews.has("VENDOTI_GO_LIVE")) {
                                arr.add(gson.fromJson(
                                        jViews.getJSONObject("VENDOTI_GO_LIVE").toString(),
                                        VendotiGoLive.class
                                ));
                            } else {
                                arr.add(new VendotiGoLive());
                            }
                            
                            optionsChecked.add(option);
                        } else if (gson.toJson(option).contains("trainingprogram")
                                && option.enabled == 1) {
                            // Training program options also match on the serialized option and are
                            // read under their action key.
                            if (jViews.has(option.action)) {
                                try {
                                    TrainingProgramCard trainingProgramCard =
                                            gson.fromJson(jViews.getJSONObject(option.action).toString(),
                                                    TrainingProgramCard.class
                                            );
                                    arr.add(trainingProgramCard);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (option.enabled == 1) {
                                arr.add(new TrainingProgramCard());
                            }
                            
                            optionsChecked.add(option);
                        }
                    }
                    
                    // Stays null when the response has no VendotiTokenErrorMsg; the adapter
                    // receives it along with the lists.
                    if (jsonResponse.has("VendotiTokenErrorMsg")) {
                        vendotiError = jsonResponse.getString("VendotiTokenErrorMsg");
                    }
                    
                    adapter.setCardsList(arr, optionsChecked, vendotiError);
                    
                    // The listener is told only after the adapter holds the new cards.
                    if (this.listener  != null) {
                        this.listener.onViewReady();
                    }
                    
                } else if (jsonResponse.get("Views") instanceof JSONArray) {
                    // A Views array yields no cards, so the adapter is given empty lists; the
                    // Vendoti message is still passed.
                    if (jsonResponse.has("VendotiTokenErrorMsg")) {
                        vendotiError = jsonResponse.getString("VendotiTokenErrorMsg");
                    }
                    
                    adapter.setCardsList(arr, optionsChecked, vendotiError);
                    if (this.listener  != null) {
                        this.listener.onViewReady();
                    }
                }
            }
            
            // Runs whether or not Views was present, as does the consent check below. A missing or
            // null Views leaves the adapter and the listener untouched.
            if (jsonResponse.has("DefaultProspect")) {
                JSONArray defaultProspect = jsonResponse.getJSONArray("DefaultProspect");
                Globals.saveDefaultStatusProspect(activity, defaultProspect);
            }
            
            // The global flag is true only when the key exists and equals 1; any other value or a
            // missing key sets it false.
            if (jsonResponse.has("SHOW_PROSPECT_CONSENT")
                    && jsonResponse.getInt("SHOW_PROSPECT_CONSENT") == 1) {
                Globals.SHOW_PROSPECT_CONSENT = true;
            } else {
                Globals.SHOW_PROSPECT_CONSENT = false;
            }
        } catch (Exception e) {
            // A malformed response still calls onViewReady, so the listener is not left waiting.
            // If the error comes before the consent check, the flag keeps its old value.
            e.printStackTrace();
            if (this.listener  != null) {
                this.listener.onViewReady();
            }
        }
    }
    
    private void saveDefaultCountryAndLanguage(String type) {
        // Writes the resolved pair back under this media type, so the next build starts from it.
        Globals.setSelectedCountryByTypeHome(activity, type, mediasDefaultCountry);
        Globals.setSelectedLanguageByTypeHome(activity, type, mediasDefaultLanguage);
    }
    
    private void getDefaultCountryAndLanguage(String type, Branding.MenuOption option) {
        String selectedCountry = Globals.getSelectedCountryByTypeHome(activity, type);
        String selectedLanguage = Globals.getSelectedLanguageByTypeHome(activity, type);
        
        // Both paths end in getBestDefaultCountryAndLanguage, which reads the stored pair itself
        // and overwrites both fields unless it throws first. With nothing stored yet, the fields
        // hold the device's country and language until then.
        if (selectedCountry != null && selectedLanguage != null) {
            mediasDefaultCountry = selectedCountry;
            mediasDefaultLanguage = selectedLanguage;
            getBestDefaultCountryAndLanguage(type, option);
        } else {
            // First case, in case the selected country or language hasn't been saved yet.
            mediasDefaultCountry = Lib.getCountry();
            mediasDefaultLanguage = Lib.getLanguage();
            getBestDefaultCountryAndLanguage(type, option);
        }
    }
    
    private void getBestDefaultCountryAndLanguage(String type, Branding.MenuOption option) {
        try {
            // The pair is read from storage rather than from the fields, so a pair just reset in
            // getConfigCards is the one checked.
            String selectedCountry = Globals.getSelectedCountryByTypeHome(activity, type);
            String selectedLanguage = Globals.getSelectedLanguageByTypeHome(activity, type);
            String bestLanguage = null;
            String bestCountry = null;
            
            if (availableMediasCountries != null) {
                for (int i = 0; i < availableMediasCountries.length(); i++) {
                    // Only the entry whose ViewType equals the option's action is used.
                    if (availableMediasCountries.getJSONObject(i).getString("ViewType")
                            .equals(option.action)) {
                        JSONObject optionMediasCountries =
                                availableMediasCountries.getJSONObject(i).getJSONObject("MediasCountries");
                        
                        // The stored pair wins if its country is a key and its language is in that
                        // country's array; short-circuiting keeps getJSONArray from running on a
                        // missing key. For example, with {"MX":["es"],"US":["en","es"]}, a stored
                        // MX/en fails because "en" is not listed under MX.
                        if (selectedCountry != null && selectedLanguage != null
                                && !selectedCountry.isEmpty() && !selectedLanguage.isEmpty()) {
                            // Checking if selected country and language belongs to the array of available medias countries
                            if (isKeyInCountryList(selectedCountry, optionMediasCountries)
                                    && isKeyInLanguageListFromCountryList(selectedLanguage,
                                    optionMediasCountries.getJSONArray(selectedCountry))) {
                                bestCountry = selectedCountry;
                                bestLanguage = selectedLanguage;
                            }
                        }
                        
                        String deviceCountry = Lib.getCountry();
                        String deviceLanguage = Lib.getLanguage();
                        
                        // The device pair is tried only when the stored pair did not match.
                        // Continuing the example, a device US/es matches and becomes the result.
                        if (bestCountry == null
                                && !deviceCountry.isEmpty() && !deviceLanguage.isEmpty()) {
                            // Falls back to the device country and language if they are available
                            if (isKeyInCountryList(deviceCountry, optionMediasCountries)
                                    && isKeyInLanguageListFromCountryList(
                                    deviceLanguage,
                                    optionMediasCountries.getJSONArray(deviceCountry))) {
                                bestCountry = Lib.getCountry();
                                bestLanguage = Lib.getLanguage();
                            }
                        }
                    }
                }
            }
            
            // With no match, such as a device FR/fr against that table, the pair falls back to US
            // and en.
            if (bestCountry == null && bestLanguage == null) {
                // No available match found, use US English
                bestCountry = "US";
                bestLanguage = "en";
            }
            
            mediasDefaultCountry = bestCountry;
            mediasDefaultLanguage = bestLanguage;
            
            // The pair is saved before the request entry is built, so a failure below still leaves
            // it stored.
            saveDefaultCountryAndLanguage(type);
            
            JSONObject json = new JSONObject();
            // VENDOTI types use their type as View and all others use their action, matching the
            // keys updateCards reads.
            if (option.type != null && option.type.contains("VENDOTI")) {
                json.put("View", option.type);
            } else {
                json.put("View", option.action);
            }
            json.put("MediaCountry", mediasDefaultCountry);
            json.put("MediaLanguage", mediasDefaultLanguage);
            
            // Appended to the shared views list in option order. An exception anywhere above is
            // printed and adds no entry for this option.
            views.add(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public String getType(Branding.MenuOption option) {
        String type = "";
        
        // Only actions starting with "media" yield a key, made of their digits alone: "media12"
        // gives "12". Any other action gives the empty string.
        if (option.action.startsWith("media")) {
            // The media key is only the index of it.
            type = option.action.replaceAll("[^0-9]", "");
        }
        return type;
    }
    
    // Checks whether the language is in the language list of the selected country
    private boolean isKeyInLanguageListFromCountryList(String selectedLanguage,
                                                       JSONArray languageList) {
        if (selectedLanguage != null && languageList != null) {
            for (int i = 0; i < languageList.length(); i++) {
                try {
                    // Exact, case-sensitive comparison; an entry that throws is printed and
                    // skipped.
                    if (languageList.getString(i).equals(selectedLanguage)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        return false;
    }
    
    /**
     * True only when both arguments are non-null and the country is a key of the object.
     */
    private boolean isKeyInCountryList(String defaultCountry, JSONObject countryList) {
        if (defaultCountry != null && countryList != null) {
            return countryList.has(defaultCountry);
        }
        return false;
    }
    
    /**
     * Only valid while the view exists, since ivSettingsCards is null before onCreateView and
     * after onDestroyView.
     */
    public void changeColorAddCards() {
        ivSettingsCards.setColorFilter(Branding.clientColor);
    }
    
    public void onFailure() {
        try {
            // Removes the loader, releases the listener, then shows a generic error dialog. Any
            // exception is printed.
            Lib.RemoveProgress();
            if (this.listener  != null) {
                this.listener.onViewReady();
            }
            Lib.ShowErrorAlertDialog(activity, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Notified when a card load ends: after the cards reach the adapter, on a malformed response,
     * or after a failure.
     */
    public interface CardsFragmentListener {
        void onViewReady();
    }
}
