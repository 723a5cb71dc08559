package edu.garvenex.grp.dao;

import edu.garvenex.grp.exceptions.ExcepcioInformacio;
import edu.garvenex.grp.exceptions.ExcepcioPlanificacio;
import edu.garvenex.grp.mapper.TripulantMapper;
import edu.garvenex.grp.model.Tripulant;

import java.sql.Types;
import java.util.List;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class DaoTripulant extends JdbcDaoSupport {

	private static final Logger LOGGER = LogManager.getLogger(DaoTripulant.class.getName());

	/**
	 * JdbcDaoSupport builds its JdbcTemplate from this DataSource. Without it, getJdbcTemplate()
	 * returns null.
	 */
	@Autowired
	public DaoTripulant(DataSource dataSource) {
		// Inicialització del DataSource
		setDataSource(dataSource);
	}

	/**
	 * Mètode per obtenir les dades d'un tripulant a partir del login
	 * 
	 * @param login
	 * @return Tripulant
	 * @throws ExcepcioInformacio
	 */
	public Tripulant cercarTripulant(String login) throws ExcepcioInformacio {
		// Declaracions i inicialisacions
		Tripulant tripulant = null;
		try {
			StringBuffer query = new StringBuffer();
			// A crew member with no vessel comes back with vaixellAssignat -1 instead of NULL. In
			// MySQL concat returns NULL if any part is NULL, so a missing surname leaves
			// nomComplet null.
			query.append("select t.idTripulant, t.tipusTripulant, ifnull(t.idVaixell,-1) as vaixellAssignat,");
			query.append(" concat(e.nom,' ',e.cognom1,' ',e.cognom2) as nomComplet, e.docIdentificatiu");
			query.append(" from Tripulant t, Empleat e, Usuari u");
			query.append(" where e.idEmpleat = u.idUsuari");
			query.append(" and u.idUsuari = t.idTripulant");
			query.append(" and u.login = ? ");
			// TripulantMapper és un Mapper (RowMapper) de l'entitat Tripulant
			// permet convertir d'una fila recuperada en un resultset a un objecte Tripulant
			TripulantMapper mapper = new TripulantMapper();
			// Exactly one row is expected. An unknown login raises a DataAccessException that
			// reaches the caller as ExcepcioInformacio.
			tripulant = getJdbcTemplate().queryForObject(query.toString(), new Object[] { login }, mapper);
			return tripulant;
		} catch (DataAccessException dae) {
			LOGGER.error("cercarTripulant: DataAccessException: " + dae.getMessage());
			throw new ExcepcioInformacio(dae.getMessage());
		} catch (Exception e) {
			// Control de l'error
			LOGGER.error("cercarTripulant: Exception: " + e.getMessage());
			throw new ExcepcioInformacio(e.getMessage());
		}
	}

	/**
	 * Mètode per obtenir el llistat de tripulacio d'un vaixell
	 * 
	 * @param idVaixell
	 * @return List<Tripulant>
	 * @throws ExcepcioInformacio
	 */
	public List<Tripulant> obtenirTripulacioVaixell(Integer idVaixell) throws ExcepcioInformacio {
		// Declaracions i inicialisacions
		List<Tripulant> llistatTripulant;
		try {
			StringBuffer query = new StringBuffer();
			// The aliases match bean property names, which BeanPropertyRowMapper uses to fill
			// vaixellAssignat and nomComplet.
			query.append("select t.idTripulant, t.tipusTripulant, t.idVaixell as vaixellAssignat,");
			query.append(" concat(e.nom,' ',e.cognom1,' ',e.cognom2) as nomComplet");
			query.append(" from Tripulant t, Empleat e");
			query.append(" where t.idTripulant = e.idEmpleat");
			query.append(" and t.idVaixell = ? ");
			query.append(" order by e.nom, e.cognom1, e.cognom2");
			// BeanPropertyRowMapper és un Mapper automàtic (probablement menys eficient que el manual)
			// però útil per programar de forma ràpida accessos a dades amb mapeig d'entitats amb poca lògica
			llistatTripulant = getJdbcTemplate().query(query.toString(), new Object[] {idVaixell},
					new BeanPropertyRowMapper<Tripulant>(Tripulant.class));
			return llistatTripulant;
		} catch (DataAccessException dae) {
			LOGGER.error("obtenirTripulacioVaixell: DataAccessException: " + dae.getMessage());
			throw new ExcepcioInformacio(dae.getMessage());
		} catch (Exception e) {
			// error inesperat...
			LOGGER.error("obtenirTripulacioVaixell: Exception: " + e.getMessage());
			throw new ExcepcioInformacio(e.getMessage());
		}
	}

	/**
	 * Mètode per determinar si existeix una assignació per un vaixell concret
	 * 
	 * @param idVaixell
	 * @return Boolean
	 * @throws ExcepcioPlanificacio
	 */
	public Boolean tripulacioAssigVaixell(Integer idVaixell) throws ExcepcioPlanificacio {
		try {
			// existeixen assignacions per aquest vaixell?
			StringBuffer query = new StringBuffer();
			// A null idVaixell matches no rows, so the result is false.
			query.append("select count(*) from Tripulant where idVaixell = ? ");
			int countVaixell = getJdbcTemplate().queryForObject(query.toString(), new Object[] { idVaixell },
					Integer.class);
			// validar resultat
			if (countVaixell > 0)
				return true;
			else
				return false;
		} catch (DataAccessException dae) {
			LOGGER.error("tripulacioAssigVaixell: DataAccessException: " + dae.getMessage());
			throw new ExcepcioPlanificacio(dae.getMessage());
		} catch (Exception e) {
			// error inesperat...
			LOGGER.error("tripulacioAssigVaixell: Exception: " + e.getMessage());
			throw new ExcepcioPlanificacio(e.getMessage());
		}
	}

	/**
	 * Mètode per obtenir el llistat de tripulants disponibles per l'alta d'una
	 * jornada
	 * 
	 * @param idVaixell
	 * @param tipusTripulant
	 * @return List<Tripulant>
	 * @throws ExcepcioPlanificacio
	 */
	public List<Tripulant> obtenirTripDisponiblesAlta(Integer idVaixell, String tipusTripulant)
			throws ExcepcioPlanificacio {
		// Declaracions i inicialisacions
		LOGGER.info("obtenirTripDisponiblesAlta");
		List<Tripulant> llistatTripulant;
		try {
			StringBuffer query = new StringBuffer();
			query.append("select t.idTripulant, t.tipusTripulant, t.idVaixell as vaixellAssignat,");
			query.append(" concat(e.nom,' ',e.cognom1,' ',e.cognom2) as nomComplet");
			query.append(" from Tripulant t, Empleat e");
			query.append(" where t.idTripulant = e.idEmpleat");
			query.append(" and t.tipusTripulant = ? ");
			// This lists crew of the requested type who are either free or already on this vessel,
			// so the current crew stays selectable.
			query.append(" and (t.idVaixell is null or t.idVaixell = ? )");
			// The subquery must give one row. A crew member with no Usuari row compares against
			// NULL and is dropped, and more than one row makes the query fail.
			query.append(" and 'A' = (select u.estatEnSistema from Usuari u where u.idUsuari = e.idEmpleat)");
			query.append(" order by e.nom, e.cognom1, e.cognom2");
			// BeanPropertyRowMapper és un Mapper automàtic (probablement menys eficient que el manual)
			// però útil per programar de forma ràpida accessos a dades amb mapeig d'entitats amb poca lògica
			llistatTripulant = getJdbcTemplate().query(query.toString(), new Object[] { tipusTripulant, idVaixell },
					new BeanPropertyRowMapper<Tripulant>(Tripulant.class));

			return llistatTripulant;
		} catch (DataAccessException dae) {
			LOGGER.error("obtenirTripDisponiblesAlta: DataAccessException: " + dae.getMessage());
			throw new ExcepcioPlanificacio(dae.getMessage());
		} catch (Exception e) {
			// error inesperat...
			LOGGER.error("obtenirTripDisponiblesAlta: Exception: " + e.getMessage());
			throw new ExcepcioPlanificacio(e.getMessage());
		}
	}

	/**
	 * Mètode per obtenir el llistat de tripulants disponibles per la modificació
	 * d'una jornada
	 * 
	 * @param idVaixell
	 * @param tipusTripulant
	 * @return List<Tripulant>
	 * @throws ExcepcioPlanificacio
	 */
	public List<Tripulant> obtenirTripDisponiblesModificar(Integer idVaixell, String tipusTripulant)
			throws ExcepcioPlanificacio {
		// Declaracions i inicialisacions
		LOGGER.info("obtenirTripDisponiblesModificar");
		List<Tripulant> llistatTripulant;
		try {
			StringBuffer query = new StringBuffer();
			query.append("select t.idTripulant, t.tipusTripulant, t.idVaixell as vaixellAssignat,");
			query.append(" concat(e.nom,' ',e.cognom1,' ',e.cognom2) as nomComplet");
			query.append(" from Tripulant t, Empleat e");
			query.append(" where t.idTripulant = e.idEmpleat");
			query.append(" and t.tipusTripulant = ? ");
			query.append(" and (t.idVaixell is null or t.idVaixell = ? )");
			query.append(" and ('A' = (select u.estatEnSistema from Usuari u where u.idUsuari = e.idEmpleat)");
			// Users in state 'B' are listed only when already on this vessel. That is why
			// idVaixell is bound twice, in the order tipusTripulant, idVaixell, idVaixell.
			query.append(" or ('B' = (select u.estatEnSistema from Usuari u where u.idUsuari = e.idEmpleat) and t.idVaixell = ? ))");
			query.append(" order by e.nom, e.cognom1, e.cognom2");
			// BeanPropertyRowMapper és un Mapper automàtic (probablement menys eficient que el manual)
			// però útil per programar de forma ràpida accessos a dades amb mapeig d'entitats amb poca lògica
			llistatTripulant = getJdbcTemplate().query(query.toString(),
					new Object[] { tipusTripulant, idVaixell, idVaixell },
					new BeanPropertyRowMapper<Tripulant>(Tripulant.class));

			return llistatTripulant;
		} catch (DataAccessException dae) {
			LOGGER.error("obtenirTripDisponiblesModificar: DataAccessException: " + dae.getMessage());
			throw new ExcepcioPlanificacio(dae.getMessage());
		} catch (Exception e) {
			// error inesperat...
			LOGGER.error("obtenirTripDisponiblesModificar: Exception: " + e.getMessage());
			throw new ExcepcioPlanificacio(e.getMessage());
		}
	}

	/**
	 * Mètode per actualitzar l'estat de la tripulació per a una jornada
	 * 
	 * @param idVaixell
	 * @param tripulacio
	 * @throws ExcepcioPlanificacio
	 */
	@Transactional(rollbackFor = ExcepcioPlanificacio.class)
	public void actualitzaTripulant(Integer idVaixell, List<Integer> tripulacio) throws ExcepcioPlanificacio {
		// Spring rolls back only on unchecked exceptions by default. rollbackFor makes any
		// ExcepcioPlanificacio thrown here undo the release and any assignments already made. This
		// holds only when the call goes through the Spring proxy.
		StringBuffer queryUpdate = null;
		StringBuffer querySelect = null;
		try {
			// Elaboració de la sentència SQL update
			queryUpdate = new StringBuffer();
			// The vessel's current crew is released first, so they pass the -1 check below and can
			// be reassigned. After this, the check rejects only crew held by another vessel.
			queryUpdate.append("update Tripulant set ");
			queryUpdate.append(" idVaixell = null ");
			queryUpdate.append(" where idVaixell = ? ");
			int rows = getJdbcTemplate().update(queryUpdate.toString(), new Object[] { idVaixell }, new int[] { Types.INTEGER });
			LOGGER.debug("actualitzaTripulant: tripulants trets: " + rows);
			
			// Elaboració de la sentència SQL select
			querySelect = new StringBuffer();
			querySelect.append("select ifnull(idVaixell,-1)");
			querySelect.append(" from Tripulant");
			querySelect.append(" where idTripulant = ? ");
			// Elaboració de la sentència SQL update
			queryUpdate = new StringBuffer();
			queryUpdate.append("update Tripulant set ");
			queryUpdate.append(" idVaixell = ? ");
			queryUpdate.append(" where idTripulant = ? ");
			for (Integer idTripulant : tripulacio) {
				// An idTripulant with no Tripulant row raises a DataAccessException. A repeated id
				// finds itself already assigned on its second pass and raises CONCURRENCY_ERROR.
				// An empty list only releases the current crew.
				int vaixellAssignat = getJdbcTemplate().queryForObject(querySelect.toString(),
						new Object[] { idTripulant }, Integer.class);

				// el tripulant ja ha estat assignat a un altre vaixell
				if (vaixellAssignat != -1)
					throw new ExcepcioPlanificacio("CONCURRENCY_ERROR");
				
				rows = getJdbcTemplate().update(queryUpdate.toString(), new Object[] { idVaixell, idTripulant },
						new int[] { Types.INTEGER, Types.INTEGER });
			}
		} catch (DataAccessException dae) {
			LOGGER.error("actualitzaTripulant: DataAccessException: " + dae.getMessage());
			throw new ExcepcioPlanificacio(dae.getMessage());
		} catch (Exception e) {
			// Control de l'error
			LOGGER.error("actualitzaTripulant: Exception: " + e.getMessage());
			// The CONCURRENCY_ERROR thrown in the loop lands here and is rethrown as a new
			// ExcepcioPlanificacio built from its message, which still triggers the rollback.
			throw new ExcepcioPlanificacio(e.getMessage());
		}
	}

	/**
	 * Mètode per realitzar una baixa de la tripulacio d'un vaixell
	 * 
	 * @param idVaixell
	 * @throws ExcepcioPlanificacio
	 */
	public void baixaTripulacio(Integer idVaixell) throws ExcepcioPlanificacio {
		try {
			// Elaboració de la sentència SQL update
			StringBuffer query = new StringBuffer();
			query.append("update Tripulant set ");
			query.append(" idVaixell = null ");
			query.append(" where idVaixell = ? ");
			// This is not transactional, and a vessel with no crew simply updates zero rows.
			getJdbcTemplate().update(query.toString(), new Object[] { idVaixell },new int[] { Types.INTEGER });
		} catch (DataAccessException dae) {
			LOGGER.error("baixaTripulacio: DataAccessException: " + dae.getMessage());
			throw new ExcepcioPlanificacio(dae.getMessage());
		} catch (Exception e) {
			// Control de l'error
			LOGGER.error("baixaTripulacio: Exception: " + e.getMessage());
			throw new ExcepcioPlanificacio(e.getMessage());
		}
	}

}
