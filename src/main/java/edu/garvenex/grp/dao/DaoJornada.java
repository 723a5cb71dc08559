package edu.garvenex.grp.dao;

import edu.garvenex.grp.exceptions.ExcepcioPlanificacio;

import java.sql.Types;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.stereotype.Repository;

/**
 * Implementació DAO de l'entitat Jornada
 */
@Repository
public class DaoJornada extends JdbcDaoSupport {

	private static final Logger LOGGER = LogManager.getLogger( DaoJornada.class.getName() );
	
	/**
	 * JdbcDaoSupport builds its JdbcTemplate from this DataSource. Without it, getJdbcTemplate()
	 * returns null and every statement here fails.
	 */
	@Autowired
	public DaoJornada(DataSource dataSource) {
		// Inicialització del DataSource
		setDataSource(dataSource);
	}

	/**
	 * Mètode per determinar si existeix una jornada per un vaixell concret
	 * @param idVaixell
	 * @return Boolean
	 * @throws ExcepcioPlanificacio
	 */
	public Boolean jornadaExisteix(Integer idVaixell) throws ExcepcioPlanificacio {
		try {
			// existeix una jornada per aquest vaixell?
			StringBuffer query = new StringBuffer();
			query.append("select count(*) from Jornada where idVaixell = ? ");
			// A null idVaixell matches no rows, so the count is 0 and the result false. Only a
			// count of exactly 1 returns true, and any other count returns false.
			int countJornada = getJdbcTemplate().queryForObject(query.toString(), new Object[] {idVaixell}, Integer.class);
			// validar resultat
			if (countJornada == 1)
				return true;
			else
				return false;
		} catch (DataAccessException dae) {
			LOGGER.error("jornadaExisteix: DataAccessException: " + dae.getMessage());
			throw new ExcepcioPlanificacio(dae.getMessage());
		} catch (Exception e) {
			// error inesperat...
			LOGGER.error("jornadaExisteix: Exception: " + e.getMessage());
			throw new ExcepcioPlanificacio(e.getMessage());
		}
	}

	/**
	 * Mètode per afegir una jornada a la BBDD
	 * 
	 * @param Integer idVaixell
	 * @param Integer idMoll
	 * @param Integer idArea
	 * @throws ExcepcioPlanificacio
	 */
	public void altaJornada(Integer idVaixell, Integer idMoll, Integer idArea) throws ExcepcioPlanificacio {
		Object params[] = null;
		int[] types = null;
		try {
			StringBuffer query = new StringBuffer();
			query.append("insert into Jornada (idVaixell, idMoll, idArea)");
			query.append(" VALUES( ?, ?, ? )");
			params = new Object[] { idVaixell, idMoll, idArea };
			// The types run parallel to params, one per placeholder, so a null id is bound as an
			// INTEGER NULL.
			types = new int[] { Types.INTEGER,  Types.INTEGER,  Types.INTEGER };
			getJdbcTemplate().update(query.toString(), params, types);
		} catch (DataAccessException dae) {
			LOGGER.error("altaJornada: DataAccessException: " + dae.getMessage());
			throw new ExcepcioPlanificacio(dae.getMessage());
		} catch (Exception e) {
			// Captura de l'error
			LOGGER.error("altaJornada: Exception: " + e.getMessage());
			throw new ExcepcioPlanificacio(e.getMessage());
		}
	}

	/**
	 * Mètode per modificar la planificació d'una jornada
	 * 
	 * @param campMod
	 * @param idVaixell
	 * @param idMoll
	 * @param idArea
	 * @throws ExcepcioPlanificacio
	 */
	public void modificaJornada(String campMod, Integer idVaixell, Integer idMoll, Integer idArea) throws ExcepcioPlanificacio {
		Object params[] = null;
		int[] types = null;
		try {
			// Elaboració de la sentència SQL update
			StringBuffer query = new StringBuffer();
			query.append("update Jornada set");
			// campMod picks the single column to update. The SET clause here and the params array
			// below are chosen by the same test, so a new value must be added to both. A null
			// campMod throws NullPointerException, which reaches the caller as
			// ExcepcioPlanificacio.
			if (campMod.equals("MOLL"))
				query.append(" idMoll = ? ");
			if (campMod.equals("AREA"))
				query.append(" idArea = ? ");
			query.append(" where idVaixell = ? ");
			if (campMod.equals("MOLL"))
				params = new Object[] { idMoll, idVaixell };
			if (campMod.equals("AREA"))
				params = new Object[] { idArea, idVaixell };
			// Both params variants hold two values matching these two types: the new column value
			// first, then idVaixell for the WHERE clause.
			types = new int[] { Types.INTEGER, Types.INTEGER };
			getJdbcTemplate().update(query.toString(), params, types);
		} catch (DataAccessException dae) {
			LOGGER.error("modificaJornada: DataAccessException: " + dae.getMessage());
			throw new ExcepcioPlanificacio(dae.getMessage());
		} catch (Exception e) {
			// Control de l'error
			LOGGER.error("modificaJornada: Exception: " + e.getMessage());
			throw new ExcepcioPlanificacio(e.getMessage());
		}
	}

}
