/*
 * Converts one result row into a new Usuari by reading twelve columns by label and passing each to
 * its setter, so the bean mirrors the row, including the alta, modificacio and baixa user/date
 * pairs.
 */
package edu.garvenex.grp.mapper;

import edu.garvenex.grp.model.Usuari;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.springframework.jdbc.core.RowMapper;

public class UsuariMapper implements RowMapper<Usuari> {
 
	public Usuari mapRow(ResultSet rs, int rowNum) throws SQLException {
		
		Integer idUsuari = rs.getInt("idUsuari");
		String tipusUsuari = rs.getString("tipusUsuari");
		String login = rs.getString("login");
		// contrasenya is copied as stored in the column, with no transformation.
		String contrasenya = rs.getString("contrasenya");
		String eMail = rs.getString("eMail");
		String estatEnSistema = rs.getString("estatEnSistema");
		String usuariAlta = rs.getString("usuariAlta");
		// getDate yields a java.sql.Date, a subclass of java.util.Date, so it fits the field
		// directly; a NULL column gives null.
		Date dataAlta = rs.getDate("dataAlta");
		String usuariModificacio = rs.getString("usuariModificacio");
		Date dataModificacio = rs.getDate("dataModificacio");
		String usuariBaixa = rs.getString("usuariBaixa");
		Date dataBaixa = rs.getDate("dataBaixa");
		
		Usuari usuari = new Usuari();
		usuari.setIdUsuari(idUsuari);
		usuari.setTipusUsuari(tipusUsuari);
		usuari.setLogin(login);
		usuari.setContrasenya(contrasenya);
		usuari.seteMail(eMail);
		usuari.setEstatEnSistema(estatEnSistema);
		usuari.setUsuariAlta(usuariAlta);
		usuari.setDataAlta(dataAlta);
		usuari.setUsuariModificacio(usuariModificacio);
		usuari.setDataModificacio(dataModificacio);
		usuari.setUsuariBaixa(usuariBaixa);
		usuari.setDataBaixa(dataBaixa);
 
		return usuari;
	}
}
