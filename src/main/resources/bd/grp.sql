-- Base de dades de GRP2018 (MariaDB/MySQL). S'executa com a root:
--   mariadb -u root < src/main/resources/bd/grp.sql
-- Cada execució torna a crear la base de dades amb les dades d'exemple.
SET NAMES utf8mb4;

DROP DATABASE IF EXISTS grp;
CREATE DATABASE grp CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
-- grp@127.0.0.1 serveix la connexió JDBC per TCP quan el servidor té skip-name-resolve.
CREATE USER IF NOT EXISTS 'grp'@'localhost' IDENTIFIED BY 'grp';
CREATE USER IF NOT EXISTS 'grp'@'127.0.0.1' IDENTIFIED BY 'grp';
GRANT ALL PRIVILEGES ON grp.* TO 'grp'@'localhost', 'grp'@'127.0.0.1';
USE grp;

CREATE TABLE Empleat (
  idEmpleat INT NOT NULL PRIMARY KEY,
  tipusEmpleat VARCHAR(20) NOT NULL,
  docIdentificatiu VARCHAR(20) NOT NULL,
  nom VARCHAR(50) NOT NULL,
  cognom1 VARCHAR(50) NOT NULL,
  cognom2 VARCHAR(50) NOT NULL,
  telefon VARCHAR(20),
  adreca VARCHAR(100),
  ciutat VARCHAR(50),
  pais VARCHAR(50)
);

CREATE TABLE Usuari (
  idUsuari INT NOT NULL PRIMARY KEY,
  tipusUsuari VARCHAR(20) NOT NULL,
  login VARCHAR(30) NOT NULL UNIQUE,
  contrasenya VARCHAR(60) NOT NULL,
  eMail VARCHAR(100),
  estatEnSistema CHAR(1) NOT NULL,
  usuariAlta VARCHAR(30),
  dataAlta DATE,
  usuariModificacio VARCHAR(30),
  dataModificacio DATE,
  usuariBaixa VARCHAR(30),
  dataBaixa DATE,
  FOREIGN KEY (idUsuari) REFERENCES Empleat (idEmpleat)
);

CREATE TABLE Vaixell (
  idVaixell INT NOT NULL PRIMARY KEY,
  nomVaixell VARCHAR(50) NOT NULL,
  tipusVaixell VARCHAR(30) NOT NULL,
  eslora DECIMAL(5,2) NOT NULL
);

CREATE TABLE Area (
  idArea INT NOT NULL PRIMARY KEY,
  codiArea VARCHAR(20) NOT NULL,
  extensio INT NOT NULL,
  localitzacioLatitud FLOAT,
  localitzacioLongitud FLOAT
);

CREATE TABLE Moll (
  idMoll INT NOT NULL PRIMARY KEY,
  codiMoll VARCHAR(20) NOT NULL,
  nomPort VARCHAR(50) NOT NULL
);

-- Un vaixell, una àrea i un moll surten com a molt en una jornada.
CREATE TABLE Jornada (
  idJornada INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  idVaixell INT NOT NULL UNIQUE,
  idMoll INT UNIQUE,
  idArea INT UNIQUE,
  FOREIGN KEY (idVaixell) REFERENCES Vaixell (idVaixell)
);

CREATE TABLE Tripulant (
  idTripulant INT NOT NULL PRIMARY KEY,
  tipusTripulant VARCHAR(20) NOT NULL,
  idVaixell INT,
  FOREIGN KEY (idTripulant) REFERENCES Empleat (idEmpleat),
  FOREIGN KEY (idVaixell) REFERENCES Vaixell (idVaixell)
);

INSERT INTO Empleat VALUES
 (1, 'ADMINISTRADOR', '11111111A', 'Anna', 'Puig', 'Soler', '931000001', 'Carrer Major 1', 'Barcelona', 'Espanya'),
 (2, 'PLANIFICADOR', '22222222B', 'Pere', 'Vidal', 'Roca', '931000002', 'Carrer del Mar 2', 'Barcelona', 'Espanya'),
 (3, 'TRIPULANT', '33333333C', 'Jordi', 'Ferrer', 'Mas', '931000003', 'Passeig Marítim 3', 'Tarragona', 'Espanya'),
 (4, 'TRIPULANT', '44444444D', 'Marta', 'Serra', 'Pons', '931000004', 'Carrer del Port 4', 'Palamós', 'Espanya'),
 (5, 'TRIPULANT', '55555555E', 'Joan', 'Costa', 'Riera', '931000005', 'Carrer de la Sal 5', 'Roses', 'Espanya'),
 (6, 'TRIPULANT', '66666666F', 'Albert', 'Bosch', 'Vila', '931000006', 'Carrer Nou 6', 'Barcelona', 'Espanya'),
 (7, 'TRIPULANT', '77777777G', 'Berta', 'Camps', 'Font', '931000007', 'Carrer Nou 7', 'Barcelona', 'Espanya'),
 (8, 'TRIPULANT', '88888888H', 'Carles', 'Duran', 'Gil', '931000008', 'Carrer Nou 8', 'Badalona', 'Espanya'),
 (9, 'TRIPULANT', '99999999J', 'Dolors', 'Esteve', 'Pla', '931000009', 'Carrer Nou 9', 'Mataró', 'Espanya'),
 (10, 'TRIPULANT', '10101010K', 'Enric', 'Fuster', 'Rius', '931000010', 'Carrer Nou 10', 'Mataró', 'Espanya'),
 (11, 'TRIPULANT', '11111112L', 'Francesc', 'Garcia', 'Sala', '931000011', 'Carrer Nou 11', 'Palamós', 'Espanya'),
 (12, 'TRIPULANT', '12121212M', 'Gemma', 'Homs', 'Tort', '931000012', 'Carrer Nou 12', 'Roses', 'Espanya'),
 (13, 'TRIPULANT', '13131313N', 'Helena', 'Illa', 'Valls', '931000013', 'Carrer Nou 13', 'Roses', 'Espanya'),
 (14, 'TRIPULANT', '14141414P', 'Isidre', 'Jové', 'Xirau', '931000014', 'Carrer Nou 14', 'Tarragona', 'Espanya'),
 (15, 'TRIPULANT', '15151515Q', 'Júlia', 'Llull', 'Amat', '931000015', 'Carrer Nou 15', 'Tarragona', 'Espanya'),
 (16, 'TRIPULANT', '16161616R', 'Lluís', 'Marí', 'Bru', '931000016', 'Carrer Nou 16', 'Blanes', 'Espanya'),
 (17, 'TRIPULANT', '17171717S', 'Montse', 'Nadal', 'Coll', '931000017', 'Carrer Nou 17', 'Blanes', 'Espanya'),
 (18, 'ADMINISTRADOR', '18181818T', 'Núria', 'Oliva', 'Duch', '931000018', 'Carrer Nou 18', 'Girona', 'Espanya'),
 (19, 'PLANIFICADOR', '19191919V', 'Oriol', 'Pujol', 'Escoda', '931000019', 'Carrer Nou 19', 'Girona', 'Espanya'),
 (20, 'TRIPULANT', '20202020W', 'Quim', 'Ribas', 'Ferré', '931000020', 'Carrer Nou 20', 'Lleida', 'Espanya');

-- Les contrasenyes es desen com a resum BCrypt; la de cada usuari d'exemple és el seu login.
INSERT INTO Usuari (idUsuari, tipusUsuari, login, contrasenya, eMail, estatEnSistema, usuariAlta, dataAlta) VALUES
 (1, 'ADMINISTRADOR', 'admin', '$2a$10$4gnFWZumlf8UjAUNvYYsGefTLnKULcXGmHfxhF0kQ5RSqngdRAitS', 'admin@garvenex.edu', 'A', 'admin', '2018-01-08'),
 (2, 'PLANIFICADOR', 'planificador', '$2a$10$fnZGZ4iGYe48tE.e06Df0OLyCDUnzzt/XD/HRcUV5q.ds5QP1nbqS', 'planificador@garvenex.edu', 'A', 'admin', '2018-01-08'),
 (3, 'TRIPULANT', 'patro1', '$2a$10$EpNEsUZ.4rK0v5RPiZIdS.VatUUfIr12WhG1Ij2L16rHF/g9GXNy.', 'patro1@garvenex.edu', 'A', 'admin', '2018-01-09'),
 (4, 'TRIPULANT', 'patro2', '$2a$10$i4KLg1jOFZ8WS1BGd5ZYkOCg2JUrAqIj5YAsvV2GxhLJ6/LOi1BoC', 'patro2@garvenex.edu', 'A', 'admin', '2018-01-09'),
 (5, 'TRIPULANT', 'patro3', '$2a$10$d6L2z/wI6fMnBS4oFasyS.xpf/C.SGXn0s3aOIyvfD6DyXiQ5Rpfy', 'patro3@garvenex.edu', 'A', 'admin', '2018-01-09'),
 (6, 'TRIPULANT', 'mariner1', '$2a$10$GpNqRMVGVgJhIQVPOOsK/O96c68WOff1Sv8E2G1U2oadkx2uCTveu', 'mariner1@garvenex.edu', 'A', 'admin', '2018-01-10'),
 (7, 'TRIPULANT', 'mariner2', '$2a$10$orUQYM6VF0pWLmCKKJTIfuPWkerINgyZ4ICuHypGsgT/NJETGu3DC', 'mariner2@garvenex.edu', 'A', 'admin', '2018-01-10'),
 (8, 'TRIPULANT', 'mariner3', '$2a$10$AjcZGB.POdq7D/oGRL3D3e86B1EwardYRRR7FcL...YZXZ0wDXu8C', 'mariner3@garvenex.edu', 'A', 'admin', '2018-01-10'),
 (9, 'TRIPULANT', 'mariner4', '$2a$10$YxgrgqjNa.tgHCF2mpQAAe8Xa95e//EoDdLpSwfLzSagLcp8Kqir2', 'mariner4@garvenex.edu', 'A', 'admin', '2018-01-10'),
 (10, 'TRIPULANT', 'mariner5', '$2a$10$RxNj8S3VPdg234Jjkijly.XxTl7uZ7diwdiouC7gm2Lws.YvB.4OG', 'mariner5@garvenex.edu', 'A', 'admin', '2018-01-10'),
 (11, 'TRIPULANT', 'mariner6', '$2a$10$2EuwE54r8uBXAz9AmtfxQOihiyGvSsU.d6mWpoSlij.UpjrTPO3ue', 'mariner6@garvenex.edu', 'A', 'admin', '2018-01-10'),
 (12, 'TRIPULANT', 'mariner7', '$2a$10$U23G42.0OhLqQ2IdhLcHxumQChNYEmcvolQDvhf8Mln.4nGX.EVyu', 'mariner7@garvenex.edu', 'A', 'admin', '2018-01-10'),
 (13, 'TRIPULANT', 'mariner8', '$2a$10$AJXFMBS12Jmxx12W/E4rwuvfJnT4AiErN0KreENgBsy0usRBcLmJS', 'mariner8@garvenex.edu', 'A', 'admin', '2018-01-10'),
 (14, 'TRIPULANT', 'mariner9', '$2a$10$E.C6eNjWGSZP5uFg9bCh8eOUFnPt3JsrWqlB5NH73Jos6AEA8Ov2O', 'mariner9@garvenex.edu', 'A', 'admin', '2018-01-10'),
 (15, 'TRIPULANT', 'mariner10', '$2a$10$EqgohuozFOi5X4LKNVITf.v0ChfSnHYhralN279qnAt0eUk/NX3CW', 'mariner10@garvenex.edu', 'A', 'admin', '2018-01-10'),
 (16, 'TRIPULANT', 'mariner11', '$2a$10$dIsLt/Vuw22NI78zimJVpOgwjtH5lM26OkHH8dGoiFVxwz.pA0iXG', 'mariner11@garvenex.edu', 'A', 'admin', '2018-01-10');
INSERT INTO Usuari (idUsuari, tipusUsuari, login, contrasenya, eMail, estatEnSistema, usuariAlta, dataAlta, usuariBaixa, dataBaixa) VALUES
 (17, 'TRIPULANT', 'mariner12', '$2a$10$GjWrCL2/SwFbwT806v3bROR8sQMprE2jF6Vtw7J.SPyTCYztVhmh2', 'mariner12@garvenex.edu', 'B', 'admin', '2018-01-10', 'admin', '2018-03-01');

INSERT INTO Vaixell VALUES
 (1, 'Garvenex I', 'Arrossegament', 24.50),
 (2, 'Mar Blava', 'Palangrer', 18.00),
 (3, 'Cap de Creus', 'Encerclament', 15.20);

INSERT INTO Area VALUES
 (1, 'A-01', 120, 41.35, 2.20),
 (2, 'A-02', 95, 41.05, 1.30),
 (3, 'A-03', 150, 41.85, 3.25),
 (4, 'A-04', 80, 42.25, 3.30);

INSERT INTO Moll VALUES
 (1, 'M-01', 'Port de Barcelona'),
 (2, 'M-02', 'Port de Tarragona'),
 (3, 'M-03', 'Port de Palamós'),
 (4, 'M-04', 'Port de Roses');

-- Garvenex I té àrea, moll i tripulació completa; Cap de Creus, només tripulació; Mar Blava, res.
INSERT INTO Jornada (idVaixell, idMoll, idArea) VALUES (1, 1, 1);

INSERT INTO Tripulant VALUES
 (3, 'PATRO', 1), (4, 'PATRO', 3), (5, 'PATRO', NULL),
 (6, 'MARINER', 1), (7, 'MARINER', 1), (8, 'MARINER', 1), (9, 'MARINER', 1), (10, 'MARINER', 1),
 (11, 'MARINER', 3), (12, 'MARINER', NULL), (13, 'MARINER', NULL), (14, 'MARINER', NULL),
 (15, 'MARINER', NULL), (16, 'MARINER', NULL), (17, 'MARINER', NULL), (20, 'MARINER', NULL);
