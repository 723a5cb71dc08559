/*
 * Serializable bean with idMoll, codiMoll and nomPort, filled by MollMapper; setters store values
 * unchecked.
 */
package edu.garvenex.grp.model;

import java.io.Serializable;

public class Moll implements Serializable{

	private static final long serialVersionUID = 8799656478674714756L;
	
	/**
	 * Starts null until set; MollMapper sets 0 for NULL.
	 */
	private Integer idMoll;
	private String codiMoll;
	private String nomPort;
	
	public Integer getIdMoll() {
		return idMoll;
	}
	public void setIdMoll(Integer idMoll) {
		this.idMoll = idMoll;
	}
	public String getCodiMoll() {
		return codiMoll;
	}
	public void setCodiMoll(String codiMoll) {
		this.codiMoll = codiMoll;
	}
	public String getNomPort() {
		return nomPort;
	}
	public void setNomPort(String nomPort) {
		this.nomPort = nomPort;
	}

}
