package cn.jpush.android.a;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

final class CellStateListener extends PhoneStateListener
{

    /**
     * Instantiates a new cell state listener.
     *
     * @param cellInfo
     *            the cell info
     */
    CellStateListener(b cellInfo)
    {
        this.cellInfo = cellInfo;
    }

    /* (non-Javadoc)
     * @see android.telephony.PhoneStateListener#onCellLocationChanged(android.telephony.CellLocation)
     */
    @Override
    public final void onCellLocationChanged(CellLocation location)
    {
        // Any cell location change clears cdmaCurrent on the shared b. Nothing in this listener
        // sets it back to true.
        cellInfo.cdmaCurrent = false;
    }

    /* (non-Javadoc)
     * @see android.telephony.PhoneStateListener#onSignalStrengthChanged(int)
     */
    @Override
    public final void onSignalStrengthChanged(int asu)
    {
        // The value is stored as asu, exactly as delivered, with no conversion to dBm.
        cellInfo.signalStrength = asu;
    }

    /** The cell info. */
    final b cellInfo;
}
