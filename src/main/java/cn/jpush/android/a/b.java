package cn.jpush.android.a;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.x;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects cell tower information from the telephony service.
 */
public final class b
{

    /** The signal strength. */
    int a_3;

    /** Whether the CDMA cell data is current; cleared on cell location change. */
    boolean o;

    /** The decoded string table. */
    private static final String[] z;

    static {
        String[] strings = new String[14];
        int slot = 0;
        String str = "";
        int state = -1;
        outer:
        while (true) {
            char[] cArray = str.toCharArray();
            int max = cArray.length;
            int index = 0;
            int step;
            if (max <= 1) {
                step = 0;
            } else {
                step = 1;
            }
            while (true) {
                if (step == 0) {
                    // XOR each character with a repeating five-value key
                    int position = index;
                    char[] chars = cArray;
                    while (true) {
                        char c = chars[index];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 91;
                                break;
                            case 1:
                                key = 56;
                                break;
                            case 2:
                                key = 124;
                                break;
                            case 3:
                                key = 23;
                                break;
                            default:
                                key = 28;
                                break;
                        }
                        chars[index] = (char) (key ^ c);
                        index = position + 1;
                        if (max != 0) {
                            break;
                        }
                        chars = cArray;
                        position = index;
                        index = max;
                    }
                    step = 1;
                    continue;
                }
                if (max <= index) {
                    String SS = new String(cArray).intern();
                    switch (state) {
                        case 0:
                            strings[slot] = SS;
                            slot = 2;
                            str = "";
                            state = 1;
                            continue outer;
                        case 1:
                            strings[slot] = SS;
                            slot = 3;
                            str = "";
                            state = 2;
                            continue outer;
                        case 2:
                            strings[slot] = SS;
                            slot = 4;
                            str = "";
                            state = 3;
                            continue outer;
                        case 3:
                            strings[slot] = SS;
                            slot = 5;
                            str = "";
                            state = 4;
                            continue outer;
                        case 4:
                            strings[slot] = SS;
                            slot = 6;
                            str = "";
                            state = 5;
                            continue outer;
                        case 5:
                            strings[slot] = SS;
                            slot = 7;
                            str = "";
                            state = 6;
                            continue outer;
                        case 6:
                            strings[slot] = SS;
                            slot = 8;
                            str = "";
                            state = 7;
                            continue outer;
                        case 7:
                            strings[slot] = SS;
                            slot = 9;
                            str = "";
                            state = 8;
                            continue outer;
                        case 8:
                            strings[slot] = SS;
                            slot = 10;
                            str = "";
                            state = 9;
                            continue outer;
                        case 9:
                            strings[slot] = SS;
                            slot = 11;
                            str = "";
                            state = 10;
                            continue outer;
                        case 10:
                            strings[slot] = SS;
                            slot = 12;
                            str = "";
                            state = 11;
                            continue outer;
                        case 11:
                            strings[slot] = SS;
                            slot = 13;
                            str = "";
                            state = 12;
                            continue outer;
                        case 12:
                            strings[slot] = SS;
                            z = strings;
                            break outer;
                        default:
                            strings[slot] = SS;
                            slot = 1;
                            str = "";
                            state = 0;
                            continue outer;
                    }
                }
                step = 0;
            }
        }
    }

    /** The records. */
    private ArrayList<a> q;

    /**
     * Listens for signal strength and cell location changes.
     *
     * @param context
     *            the context
     */
    public b(Context context)
    {
        q = new ArrayList<a>();

        if (cn.jpush.android.util.a.c(context, z[6]))
        {
            h = new c_2(this);
            n = (TelephonyManager)context
                    .getSystemService(z[7]);
            n
                    .listen(
                            h,
                            PhoneStateListener.LISTEN_SIGNAL_STRENGTH
                                    | PhoneStateListener.LISTEN_CELL_LOCATION);
            return;
        }
        else
        {
            return;
        }
    }

    /**
     * Builds the cdma location string.
     *
     * @return the string
     */
    private String h()
    {
        CellLocation cellLocation = n.getCellLocation();
        String baseStationIdStr = "";
        String networkIdStr = "";
        String systemIdStr = "";
        String recordString = null;
        try
        {
            String s = n.getNetworkOperator();
            int limit = s.length();
            if (limit == 5)
            {
                j = Integer.parseInt(s.substring(0, 3));
                k = Integer.parseInt(s.substring(3, limit));
            }

            switch (n.getPhoneType())
            {
                default:
                    return null;

                case 2:
                    o = true;
                    break;
            }
            if ((cellLocation instanceof CdmaCellLocation) && cellLocation != null)
            {
                CdmaCellLocation cdmalocation = (CdmaCellLocation)cellLocation;
                g = cdmalocation.getBaseStationLatitude() / 14400D;
                i = cdmalocation.getBaseStationLongitude() / 14400D;
                m = cdmalocation.getSystemId();
                b = cdmalocation.getBaseStationId();
                l = cdmalocation.getNetworkId();
                systemIdStr = (new StringBuilder()).append("").append(m).toString();
                x.d();
                baseStationIdStr = (new StringBuilder()).append("").append(b).toString();
                x.d();
                networkIdStr = (new StringBuilder()).append("").append(l).toString();
                x.d();
                a record = new a();
                record.a(b);
                record.d(l);
                record.c(m);
                record.b(Integer.parseInt(s.substring(0, 3)));
                record.a(z[10]);
                q.add(record);
                recordString = (new StringBuilder()).append("").append(record.a()).toString();
                x.c();
                p = record.toString();
                return p;
            }
        }
        catch (Exception exception)
        {
        }
        return null;
    }

    /**
     * Gets the cid.
     *
     * @return the cid
     */
    private int i()
    {
        if (!o)
        {
            j();
        }
        return c;
    }

    /**
     * Update cell location.
     */
    private void j()
    {
        e = false;
        d = false;
        c = 0;
        f = 0;
        j = 0;
        k = 0;
        CellLocation cellLocation = n == null ? null : n.getCellLocation();
        if (cellLocation != null)
        {
            if ((n.getPhoneType() == 1)
                    && (cellLocation instanceof GsmCellLocation))
            {
                e = true;
                GsmCellLocation gsmCellLocation = (GsmCellLocation)cellLocation;
                int i = gsmCellLocation.getCid();
                if (i > 0 && i != 0xffff)
                {
                    c = i;
                    f = gsmCellLocation.getLac();
                }
            }
            try
            {
                String s = n.getNetworkOperator();
                int j = s.length();
                if (j == 5)
                {
                    this.j = Integer.parseInt(s.substring(0, 3));
                    this.k = Integer.parseInt(s.substring(3, j));
                }
                if (n.getPhoneType() != 2)
                    return;

                if ((cellLocation instanceof CdmaCellLocation))
                {
                    if (cellLocation != null)
                    {
                        CdmaCellLocation cdmalocation = (CdmaCellLocation)cellLocation;
                        g = cdmalocation.getBaseStationLatitude() / 14400D;
                        i = cdmalocation.getBaseStationLongitude() / 14400D;
                        m = cdmalocation.getSystemId();
                        b = cdmalocation.getBaseStationId();
                        l = cdmalocation.getNetworkId();
                        String systemIdStr = (new StringBuilder()).append("").append(m).toString();
                        x.d();
                        String baseStationIdStr = (new StringBuilder()).append("").append(b).toString();
                        x.d();
                        String networkIdStr = (new StringBuilder()).append("").append(l).toString();
                        x.d();
                        a cellrecord = new a();
                        cellrecord.a(b);
                        cellrecord.d(l);
                        cellrecord.c(m);
                        if (s != null
                                && s.length() >= 3)
                        {
                            cellrecord.b(Integer.parseInt(s.substring(0, 3)));
                        }
                        cellrecord.a(z[10]);
                        q.add(cellrecord);
                        String recordStr = (new StringBuilder()).append("").append(cellrecord.a()).toString();
                        x.c();
                        p = cellrecord.toString();
                        d = true;
                        return;
                    }
                    return;
                }
                else
                {
                    Class type = cellLocation.getClass();
                    Class noParams[] = new Class[0];
                    Method method = type.getMethod(z[13], noParams);
                    Method method1 = type.getMethod(z[9], noParams);
                    Method method2 = type.getMethod(z[11], noParams);
                    Object noArgs[] = new Object[0];
                    b = ((Integer)method.invoke(cellLocation, noArgs)).intValue();
                    m = ((Integer)method1.invoke(cellLocation, noArgs)).intValue();
                    l = ((Integer)method2.invoke(cellLocation, noArgs)).intValue();
                    Method method3 = type.getMethod(z[8], noParams);
                    Method method4 = type.getMethod(z[12], noParams);
                    g = ((Integer)method3.invoke(cellLocation, noArgs)).intValue();
                    i = ((Integer)method4.invoke(cellLocation, noArgs)).intValue();
                    d = true;
                }
                return;
            }
            catch (Exception exception)
            {
                x.j();
                return;
            }
        }
    }

    /**
     * Gets the base station id.
     *
     * @return the base station id
     */
    public final int a()
    {
        if (!o)
        {
            j();
        }
        return b;
    }

    public final JSONArray b()
    {
        CellLocation cellLocation = n == null ? null : n.getCellLocation();
        JSONArray jsonArray = null;
        
        String baseStationIdStr = "";
        String networkIdStr = "";
        String systemIdStr = "";
        try
        {
            String s = n.getNetworkOperator();
            int limit = s.length();
            if (limit == 5)
            {
                j = Integer.parseInt(s.substring(0, 3));
                k = Integer.parseInt(s.substring(3, limit));
            }

            switch (n.getPhoneType())
            {
                default:
                    return jsonArray;

                case 2:
                    o = true;
                    break;
            }
            if ((cellLocation instanceof CdmaCellLocation) && cellLocation != null)
            {
                CdmaCellLocation cdmalocation = (CdmaCellLocation)cellLocation;
                g = cdmalocation.getBaseStationLatitude() / 14400D;
                i = cdmalocation.getBaseStationLongitude() / 14400D;
                m = cdmalocation.getSystemId();
                b = cdmalocation.getBaseStationId();
                l = cdmalocation.getNetworkId();
                systemIdStr = (new StringBuilder()).append("").append(m).toString();
                x.d();
                baseStationIdStr = (new StringBuilder()).append("").append(b).toString();
                x.d();
                networkIdStr = (new StringBuilder()).append("").append(l).toString();
                x.d();
                a record = new a();
                record.a(b);
                record.d(l);
                record.c(m);
                record.b(Integer.parseInt(s.substring(0, 3)));
                record.a(z[10]);
                q.add(record);
                jsonArray = record.b();
                return jsonArray;
            }
        }
        catch (Exception exception)
        {
        }
        return jsonArray;
    }
    /**
     * Cell info string.
     *
     * @return the JSON array
     */
    public final JSONArray c()
    {
        JSONArray jsonArray = new JSONArray();
        int[] nCellIds = d();
        if (!o)
        {
            j();
        }
        double d = (double)f;
        if (!o)
        {
            j();
        }
        int i = this.j;
        if (!o)
        {
            j();
        }
        int j = this.k;

        if (nCellIds == null || nCellIds.length < 2)
        {
            nCellIds = new int[2];
            nCellIds[0] = c;
            nCellIds[1] = -60;
        }
        int k = 0;
        do
        {
            if (k >= nCellIds.length || k > 4)
            {
                break;
            }
            int i1 = nCellIds[k + 1];
            int lv = 0;
            if (i1 >= 0 && i1 <= 31)
            {
                lv = i1 * 2 + -113;
            }

            try
            {
                JSONObject jobj = new JSONObject();
                jobj.put(z[3], nCellIds[k]);
                jobj.put(z[2], d);
                jobj.put(z[4], i);
                jobj.put(z[1], j);
                jobj.put(z[5], lv);
                jobj.put(z[0], 0);
                jsonArray.put(jobj);
            }
            catch (Exception exception)
            {
                exception.getMessage();
                x.f();
            }
            k += 2;
        } while (true);
        
        if(e()){
        	try {
				JSONObject	cdmajobj = new JSONObject(h());
        		JSONArray      cmdajay=        new JSONArray().put(cdmajobj);  
        		jsonArray = cmdajay;
			} catch (Exception e) {
			}
			
        }
        return jsonArray;
    }

    /**
     * Gets the cid and signal pairs of the serving and neighboring cells.
     *
     * @return the cell ids and signal strengths
     */
    public final int[] d()
    {
        int ids[];
        if (i() == 0)
        {
            ids = new int[0];
        }
        else
        {
            List<NeighboringCellInfo> list = n.getNeighboringCellInfo();
            if (list != null && list.size() != 0)
            {
                int buffer[] = new int[2 + list.size() * 2];
                int i = 0 + 1;
                buffer[0] = i();
                int j = i + 1;
                buffer[i] = a_3;
                Iterator<NeighboringCellInfo> iterator = list.iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    NeighboringCellInfo neighboringcellinfo = (NeighboringCellInfo)iterator.next();
                    int k = neighboringcellinfo.getCid();
                    if (k > 0 && k != 0xffff)
                    {
                        int l = j + 1;
                        buffer[j] = k;
                        j = l + 1;
                        buffer[l] = neighboringcellinfo.getRssi();
                    }
                } while (true);
                ids = new int[j];
                System.arraycopy(buffer, 0, ids, 0, j);
            }
            else
            {
                ids = (new int[] {
                    i()
                });
            }
        }
        return ids;
    }

    /**
     * Checks for location.
     *
     * @return true, if successful
     */
    public final boolean e()
    {
        if (!o)
        {
            j();
        }
        return d;
    }

    /**
     * Checks if is gsm.
     *
     * @return true, if is gsm
     */
    public final boolean f()
    {
        if (!o)
        {
            j();
        }
        return e;
    }

    /**
     * Refreshes the neighboring cells for a GSM cell without location.
     *
     * @return a fixed value
     */
    public final float g()
    {
        if (e() || !f())
        {
            return 1.0653532E09F;
        }
        else
        {
            d();
            return 1.0653532E09F;
        }
    }

    /** The last record string. */
    private String p;

    /** The latitude. */
    private double g;

    /** The longitude. */
    private double i;

    /** The system id. */
    private int m;

    /** The base station id. */
    private int b;

    /** The network id. */
    private int l;

    /** The location found. */
    private boolean d;

    /** The is gsm cell. */
    private boolean e;

    /** The listener. */
    private PhoneStateListener h;

    /** The telephony manager. */
    private TelephonyManager n;

    /** The cid. */
    private int c;

    /** The lac. */
    private int f;

    /** The mcc. */
    private int j;

    /** The mnc. */
    private int k;
}
