package cn.jpush.android.a;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

final class c_2 extends PhoneStateListener
{

    /**
     * Instantiates a new cell state listener.
     *
     * @param cellInfo
     *            the cell info
     */
    c_2(b cellInfo)
    {
        this.a = cellInfo;
    }

    /* (non-Javadoc)
     * @see android.telephony.PhoneStateListener#onCellLocationChanged(android.telephony.CellLocation)
     */
    @Override
    public final void onCellLocationChanged(CellLocation location)
    {
        a.o = false;
    }

    /* (non-Javadoc)
     * @see android.telephony.PhoneStateListener#onSignalStrengthChanged(int)
     */
    @Override
    public final void onSignalStrengthChanged(int i)
    {
        a.a_3 = i;
    }

    /** The cell info. */
    final b a;
}
