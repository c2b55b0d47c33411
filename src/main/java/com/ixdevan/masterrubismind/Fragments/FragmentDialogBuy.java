package com.ixdevan.masterrubismind.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.Utils.Constants;

import java.util.Arrays;
import java.util.List;

/**
 * Offers the ad removal every 16th game. The game screen has no billing client, so the dialog
 * runs the purchase itself, the same way the level choice does.
 */
public class FragmentDialogBuy extends DialogFragment implements PurchasesUpdatedListener {

    /**
     * Must match the in-app product id in the Play catalogue; an unknown id returns an empty
     * details list, and then no purchase flow starts.
     */
    private static final String SKU = "mastermind_without_ads";

    private BillingClient billingClient;

    /**
     * Set when "buy" is tapped before the billing connection is ready.
     */
    private boolean achatDemande = false;

    public FragmentDialogBuy() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The billing library refuses to build a client without enablePendingPurchases. Pending
        // purchases then reach onPurchasesUpdated in the PENDING state and are skipped there.
        billingClient = BillingClient.newBuilder(requireContext())
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // Connecting as soon as the dialog is created lets the connection usually be ready by the
        // time "buy" is tapped.
        connect();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_buy, container, false);
        view.findViewById(R.id.dialog_button_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment();
            }
        });
        view.findViewById(R.id.dialog_button_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Starts the purchase flow at once when the billing connection is ready; otherwise the
     * purchase starts as soon as a connection is set up.
     */
    private void payment() {
        if (billingClient.isReady()) {
            launchPurchase();
        } else {
            // The flag is set before connect() because the setup callback reads it.
            achatDemande = true;
            connect();
        }
    }

    /**
     * A second call while a connection is still being set up gets an error result and is
     * ignored; the first one then starts the pending purchase.
     */
    private void connect() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A failed setup leaves achatDemande set, and the next tap on "buy" connects
                // again. A successful setup with no request waiting starts nothing.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && achatDemande) {
                    achatDemande = false;
                    launchPurchase();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void launchPurchase() {
        // INAPP marks a one-time product, not a subscription.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(SKU))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // The dialog may have been closed while the details were on their way.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null
                        && !skuDetailsList.isEmpty() && getActivity() != null) {
                    // Only one SKU was requested, so the first entry is the ad removal.
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                    // The outcome of the flow arrives in onPurchasesUpdated, not here.
                    billingClient.launchBillingFlow(getActivity(), flowParams);
                }
            }
        });
    }

    /**
     * This client only ever buys the ad removal, so any completed purchase here is that one. It is
     * acknowledged (Google Play refunds purchases that are not acknowledged in time) and removes
     * the ads for the rest of the session; the screens find it again in the billing cache on the
     * next start.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            boolean purchased = false;
            for (Purchase purchase : list) {
                // Pending purchases are neither acknowledged nor counted until Play reports them
                // as PURCHASED.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // A purchase that is already acknowledged is not sent again.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            }
                        });
                    }
                    purchased = true;
                }
            }
            if (purchased) {
                // The ads go as soon as Play reports the purchase, without waiting for the
                // acknowledgement to answer.
                Constants.removeAds = true;
                // The callback can arrive after the dialog was removed. While the billing screen
                // is in front, state may already be saved, hence the state-loss variant.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }
    }
}
