/*
 * Callbacks the offers list presenter uses to push offers, categories, favorite results and errors
 * to the screen, beyond the generic list view.
 */
package com.prinevel.offers.ui;

import com.prinevel.offers.core.StellarOffers;
import com.prinevel.uikit.widget.list.StellarListView;

import java.util.List;

public interface OffersView extends StellarListView {
    /**
     * removeOldMessage is false for favorite failures and true for unfavorite failures.
     */
    void showError(String errorMessage, boolean removeOldMessage);
    void showCategories(List<StellarOffers.Model.OfferCategory> categories);
    void showOffers(List<StellarOffers.Model.Offer> offers, int totalEntries);
    void showErrorMessage(String message);
    void appendOffers(List<StellarOffers.Model.Offer> offers, int totalEntries);
    void onFavorited();
    void onUnfavorited();
    void showCategoriesError(String message);
}
