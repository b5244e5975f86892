/*
 * Gathers the values describing a transfer selection. These are the departure and arrival points
 * as code/name pairs, an arrival date, passenger counts split into adults, children and infants, a
 * transfer code and type, a resort id, airportLag, and a list of CostDetailEntity rows. Each row
 * holds one line of cost data as strings. The class only stores and returns values and does no
 * totals, validation or formatting, so callers must fill in every field they need before using the
 * object.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class SelectCarPostDataEntity extends BaseEntity {
	
    private static final long serialVersionUID = 5846666794820930507L;
    /**
     * Each point is kept as a separate code string and name string, and nothing here keeps the
     * pair consistent.
     */
    private String departurePointCode;
	private String departurePointName;
	private String arrivalPointCode; 
	private String arrivalPointName; 
	/**
	 * The arrival date is free text, so no format is parsed or checked.
	 */
	private String  arrDate; 
	/**
	 * The three passenger counts are separate ints with no lower bound enforced, and each is 0
	 * until set. For example, a party of 2 adults and 1 child is adults=2, children=1, infants=0.
	 */
	private int adults; 
	private int children; 
	private int infants; 
	private String transferCode; 
	private int resortId;
	/**
	 * Null until set. The getter hands back the same list, so adding rows through it changes this
	 * object.
	 */
	private List<CostDetailEntity> costDetailList;
	private int transferType;
	private String airportLag;
	
	/**
	 * A static nested type, so rows can be created without an enclosing instance, e.g. new
	 * SelectCarPostDataEntity.CostDetailEntity().
	 */
	public static class CostDetailEntity {
        /**
         * Count and price are strings rather than numbers, so any arithmetic on them needs parsing
         * by the caller.
         */
        private String transferName;
        private String transferCount;
        private String transferPirce;
        private String transferId;
        private String transferUnit;
        
        public String getTransferName() {
            return transferName;
        }
        public void setTransferName(String transferName) {
            this.transferName = transferName;
        }
        public String getTransferCount() {
            return transferCount;
        }
        public void setTransferCount(String transferCount) {
            this.transferCount = transferCount;
        }
        public String getTransferPirce() {
            return transferPirce;
        }
        public void setTransferPirce(String transferPirce) {
            this.transferPirce = transferPirce;
        }
        public String getTransferId() {
            return transferId;
        }
        public void setTransferId(String transferId) {
            this.transferId = transferId;
        }
        public String getTransferUnit() {
            return transferUnit;
        }
        public void setTransferUnit(String transferUnit) {
            this.transferUnit = transferUnit;
        }
	    
	   
    }
	
	
    public String getDeparturePointCode() {
        return departurePointCode;
    }
    public void setDeparturePointCode(String departurePointCode) {
        this.departurePointCode = departurePointCode;
    }
    public String getDeparturePointName() {
        return departurePointName;
    }
    public void setDeparturePointName(String departurePointName) {
        this.departurePointName = departurePointName;
    }
    public String getArrivalPointCode() {
        return arrivalPointCode;
    }
    public void setArrivalPointCode(String arrivalPointCode) {
        this.arrivalPointCode = arrivalPointCode;
    }
    public String getArrivalPointName() {
        return arrivalPointName;
    }
    public void setArrivalPointName(String arrivalPointName) {
        this.arrivalPointName = arrivalPointName;
    }
    public String getArrDate() {
        return arrDate;
    }
    public void setArrDate(String arrDate) {
        this.arrDate = arrDate;
    }
    public int getAdults() {
        return adults;
    }
    public void setAdults(int adults) {
        this.adults = adults;
    }
    public int getChildren() {
        return children;
    }
    public void setChildren(int children) {
        this.children = children;
    }
    public int getInfants() {
        return infants;
    }
    public void setInfants(int infants) {
        this.infants = infants;
    }
    public String getTransferCode() {
        return transferCode;
    }
    public void setTransferCode(String transferCode) {
        this.transferCode = transferCode;
    }
    public int getResortId() {
        return resortId;
    }
    public void setResortId(int resortId) {
        this.resortId = resortId;
    }
    public List<CostDetailEntity> getCostDetailList() {
        return costDetailList;
    }
    public void setCostDetailList(List<CostDetailEntity> costDetailList) {
        this.costDetailList = costDetailList;
    }
    public int getTransferType() {
        return transferType;
    }
    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }


    public String getAirportLag() {
        return airportLag;
    }

    public void setAirportLag(String airportLag) {
        this.airportLag = airportLag;
    }

   
}
