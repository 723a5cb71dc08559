/*
 * Extends Empleat with idTripulant, tipusTripulant, nomComplet and vaixellAssignat; Empleat's
 * fields come through inheritance, and TripulantMapper fills only docIdentificatiu among them.
 */
package edu.garvenex.grp.model;

import java.io.Serializable;

public class Tripulant extends Empleat implements Serializable{

	/**
	 * Declared again here so this class's serial form uses its own fixed id.
	 */
	private static final long serialVersionUID = 8799656478674714756L;
	
	private Integer idTripulant;
	private String tipusTripulant;
	private String nomComplet;
	/**
	 * Stored as a plain Integer; TripulantMapper reads it with getInt, so NULL arrives as 0.
	 */
	private Integer vaixellAssignat;
	
	public Integer getIdTripulant() {
		return idTripulant;
	}
	public void setIdTripulant(Integer idTripulant) {
		this.idTripulant = idTripulant;
	}
	public String getTipusTripulant() {
		return tipusTripulant;
	}
	public void setTipusTripulant(String tipusTripulant) {
		this.tipusTripulant = tipusTripulant;
	}
	public String getNomComplet() {
		return nomComplet;
	}
	public void setNomComplet(String nomComplet) {
		this.nomComplet = nomComplet;
	}
	public Integer getVaixellAssignat() {
		return vaixellAssignat;
	}
	public void setVaixellAssignat(Integer vaixellAssignat) {
		this.vaixellAssignat = vaixellAssignat;
	}
	
}
