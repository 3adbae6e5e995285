/*
 * Holds one driving-behaviour record and lets it cross Android component boundaries as a
 * Parcelable. Values arrive through the setters or the five-argument constructor. writeToParcel
 * flattens all nine fields in one fixed order, and CREATOR rebuilds an instance by reading them
 * back in that same order through the protected Parcel constructor.
 */
package jp.co.brasato.connectedcarapp.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class DrivingBehaviour implements Parcelable {

    /**
     * Android finds this public static field by name when unparcelling, so it must keep this name
     * and type; each instance it creates is read by the Parcel constructor.
     */
    public static final Creator<DrivingBehaviour> CREATOR = new Creator<DrivingBehaviour>() {
        @Override
        public DrivingBehaviour createFromParcel(Parcel in) {
            return new DrivingBehaviour(in);
        }

        @Override
        public DrivingBehaviour[] newArray(int size) {
            // Returns an array of the requested length holding only nulls; the platform fills the
            // slots itself.
            return new DrivingBehaviour[size];
        }
    };

    private String driveId;
    /**
     * Left at 0 by both public constructors until setFlgSended is called.
     */
    private int flgSended;
    private String dbT;
    private int dbE;
    private int dbS;
    private double dbI;
    private double dbK;
    /**
     * Neither seqNo nor distanceToLast is set by the five-argument constructor, so they stay 0 and
     * 0.0 unless their setters run.
     */
    private int seqNo;
    private double distanceToLast;

    public String getDriveId() {
        return driveId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public int getFlgSended() {
        return flgSended;
    }

    public void setFlgSended(int flgSended) {
        this.flgSended = flgSended;
    }

    public String getDbT() {
        return dbT;
    }

    public void setDbT(String dbT) {
        this.dbT = dbT;
    }

    public int getDbE() {
        return dbE;
    }

    public void setDbE(int dbE) {
        this.dbE = dbE;
    }

    public int getDbS() {
        return dbS;
    }

    public void setDbS(int dbS) {
        this.dbS = dbS;
    }

    public double getDbI() {
        return dbI;
    }

    public void setDbI(double dbI) {
        this.dbI = dbI;
    }

    public double getDbK() {
        return dbK;
    }

    public void setDbK(double dbK) {
        this.dbK = dbK;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public double getDistanceToLast() {
        return distanceToLast;
    }

    public void setDistanceToLast(double distanceToLast) {
        this.distanceToLast = distanceToLast;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores values by position, not by name, so this order must match the reads in the
        // Parcel constructor exactly; a null driveId or dbT is written and read back as null.
        dest.writeString(driveId);
        dest.writeInt(flgSended);
        dest.writeString(dbT);
        dest.writeInt(dbE);
        dest.writeInt(dbS);
        dest.writeDouble(dbI);
        dest.writeDouble(dbK);
        dest.writeInt(seqNo);
        dest.writeDouble(distanceToLast);
    }

    public DrivingBehaviour() {
    }

    /**
     * Sets only the five db values, leaving driveId null and the other numbers at zero.
     */
    public DrivingBehaviour(String dbT, int dbE, int dbS, double dbI, double dbK) {
        this.dbT = dbT;
        this.dbE = dbE;
        this.dbS = dbS;
        this.dbI = dbI;
        this.dbK = dbK;
    }

    /**
     * Reads mirror writeToParcel one for one; if a field were written but not read here, every
     * later value would shift, for example a misplaced int would land in dbE and the rest would
     * follow.
     */
    protected DrivingBehaviour(Parcel in) {
        driveId = in.readString();
        flgSended = in.readInt();
        dbT = in.readString();
        dbE = in.readInt();
        dbS = in.readInt();
        dbI = in.readDouble();
        dbK = in.readDouble();
        seqNo = in.readInt();
        distanceToLast = in.readDouble();
    }
}
