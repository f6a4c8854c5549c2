/*
 * Home screen fragment that inflates its layout, makes sure exactly one cards child fragment sits
 * in the fl_cards_home container, and registers itself as that child's listener. When the child
 * calls onViewReady, it answers by calling changeColorAddCards on the same child.
 */
package com.pridalor.nm.view.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pridalor.nm.R;
import com.pridalor.nm.view.home.cards.CardsFragment;

/**
 * The home screen: holds the cards and tints them with the client colour once they are ready.
 */
public class MainViewFragment extends Fragment implements CardsFragment.CardsFragmentListener {
    private CardsFragment cardsFragment;
    
    public static MainViewFragment newInstance() {
        return new MainViewFragment();
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_view, container, false);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a configuration change the child fragment manager restores the cards fragment
        // itself, so it is looked up first; adding a new one unconditionally would stack a second
        // copy in the same container.
        cardsFragment = (CardsFragment) getChildFragmentManager().findFragmentById(R.id.fl_cards_home);
        if (cardsFragment == null) {
            cardsFragment = CardsFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_cards_home, cardsFragment)
                    .commit();
        }
        // Runs for both a newly added and a restored cards fragment, so in either case onViewReady
        // comes back to this fragment.
        cardsFragment.setListener(this);
    }
    
    @Override
    public void onViewReady() {
        cardsFragment.changeColorAddCards();
    }
}
