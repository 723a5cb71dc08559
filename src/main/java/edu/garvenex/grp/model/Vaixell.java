/*
 * Serializable bean for VaixellMapper rows, pairing each assignment with both a String and an
 * Integer id (areaAssignada/idAreaAssignada, mollAssignat/idMollAssignat); eslora is kept as a
 * String, and all accessors are plain field reads and writes.
 */
package edu.garvenex.grp.model;

import java.io.Serializable;

public class Vaixell implements Serializable{

	private static final long serialVersionUID = 8799656478674714756L;
	
	private Integer idVaixell;
	private String nomVaixell;
	private String tipusVaixell;
	/**
	 * eslora is a String, so numeric comparison needs parsing by the caller.
	 */
	private String eslora;
	/**
	 * tripAssignada has no counterpart in VaixellMapper, so it stays null unless setTripAssignada
	 * is called.
	 */
	private Boolean tripAssignada;
	private String areaAssignada;
	/**
	 * Kept alongside areaAssignada; nothing here checks that the two agree.
	 */
	private Integer idAreaAssignada;
	private String mollAssignat;
	private Integer idMollAssignat;
	
	public Integer getIdVaixell() {
		return idVaixell;
	}
	public void setIdVaixell(Integer idVaixell) {
		this.idVaixell = idVaixell;
	}
	public String getNomVaixell() {
		return nomVaixell;
	}
	public void setNomVaixell(String nomVaixell) {
		this.nomVaixell = nomVaixell;
	}
	public String getTipusVaixell() {
		return tipusVaixell;
	}
	public void setTipusVaixell(String tipusVaixell) {
		this.tipusVaixell = tipusVaixell;
	}
	public String getEslora() {
		return eslora;
	}
	public void setEslora(String eslora) {
		this.eslora = eslora;
	}
	/**
	 * Returns the Boolean wrapper, which may be null; unboxing it directly would throw
	 * NullPointerException.
	 */
	public Boolean getTripAssignada() {
		return tripAssignada;
	}
	public void setTripAssignada(Boolean tripAssignada) {
		this.tripAssignada = tripAssignada;
	}
	public String getAreaAssignada() {
		return areaAssignada;
	}
	public void setAreaAssignada(String areaAssignada) {
		this.areaAssignada = areaAssignada;
	}
	public Integer getIdAreaAssignada() {
		return idAreaAssignada;
	}
	public void setIdAreaAssignada(Integer idAreaAssignada) {
		this.idAreaAssignada = idAreaAssignada;
	}
	public String getMollAssignat() {
		return mollAssignat;
	}
	public void setMollAssignat(String mollAssignat) {
		this.mollAssignat = mollAssignat;
	}
	public Integer getIdMollAssignat() {
		return idMollAssignat;
	}
	public void setIdMollAssignat(Integer idMollAssignat) {
		this.idMollAssignat = idMollAssignat;
	}
	
}
